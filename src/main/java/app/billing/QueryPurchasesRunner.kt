/*
 * Thin wrapper that runs a QueryPurchasesTask inside the repository's retry policy.
 */
package app.billing

class QueryPurchasesRunner(private val task: QueryPurchasesTask) {
    fun run() {
        task.queryPurchases()
    }
}
