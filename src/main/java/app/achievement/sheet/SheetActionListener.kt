/*
 * Lets a host activity handle the sheet's read-history and share buttons.
 */
package app.achievement.sheet

interface SheetActionListener {
  fun onReadHistoryRequested()
  fun onShareRequested()
}
