// Stand-in for Cloud Firestore (not served): a small in-memory document store; documents are maps keyed by their slash path, numbers are stored as Long/Double as Firestore does.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson

class FirebaseFirestore private constructor() {
    internal val documents = LinkedHashMap<String, Map<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun document(documentPath: String): DocumentReference = DocumentReference(this, documentPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Firestore keeps integers as Long and other numbers as Double. */
        internal fun normalize(value: Any?): Any? = when (value) {
            is Int, is Long, is Short, is Byte -> (value as Number).toLong()
            is Float, is Double -> (value as Number).toDouble()
            is Map<*, *> -> value.entries.associate { it.key.toString() to normalize(it.value) }
            is Array<*> -> value.map { normalize(it) }
            is Iterable<*> -> value.map { normalize(it) }
            else -> value
        }
    }
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun document(documentPath: String): DocumentReference = DocumentReference(db, "$path/$documentPath")

    /**
     * The snapshot is read from memory and returned as an already completed task, while Firestore
     * completes the task later, from its cache or its server.
     */
    fun get(): Task<QuerySnapshot> = synchronized(db) {
        val docs = db.documents.filterKeys { it.substringBeforeLast('/') == path }
            .map { (docPath, data) -> QueryDocumentSnapshot(docPath, data) }
        Tasks.forResult(QuerySnapshot(docs))
    }
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(db, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = synchronized(db) {
        Tasks.forResult(DocumentSnapshot(path, db.documents[path]))
    }

    /** Replaces the whole document. */
    fun set(data: Any): Task<Void> = synchronized(db) {
        // Only a Map is accepted here, and any other object fails this cast with a
        // ClassCastException, while Firestore's set also maps custom objects to fields.
        @Suppress("UNCHECKED_CAST")
        val map = (FirebaseFirestore.normalize(data as Map<String, Any?>) as Map<String, Any?>)
        db.documents[path] = map.mapValues { (_, v) -> resolve(null, v) }
        Tasks.forResult(null)
    }

    /** Changes one field of an existing document; fails when the document does not exist. */
    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> = synchronized(db) {
        val current = db.documents[path]
            ?: return Tasks.forException(FirebaseFirestoreException("No document to update: $path"))
        val updated = LinkedHashMap(current)
        val pairs = listOf(field, value) + moreFieldsAndValues.toList()
        for (i in pairs.indices step 2) {
            // A dotted name is stored as one literal top-level key here, while Firestore's update
            // reads the dots as a path into nested maps.
            val key = pairs[i] as String
            updated[key] = resolve(current[key], FirebaseFirestore.normalize(pairs[i + 1]))
        }
        db.documents[path] = updated
        Tasks.forResult(null)
    }

    private fun resolve(old: Any?, value: Any?): Any? =
        if (value is FieldValue.ArrayUnion) {
            val list = (old as? List<*>)?.toMutableList() ?: mutableListOf()
            value.elements.map { FirebaseFirestore.normalize(it) }.forEach { if (it !in list) list.add(it) }
            list
        } else value
}

class FirebaseFirestoreException(message: String) : Exception(message)

open class DocumentSnapshot internal constructor(private val path: String, internal val data: Map<String, Any?>?) {
    val id: String get() = path.substringAfterLast('/')

    fun exists(): Boolean = data != null

    fun getData(): Map<String, Any?>? = data

    fun contains(field: String): Boolean = data?.containsKey(field) == true

    fun get(field: String): Any? = data?.get(field)

    /** Reads a field converted to the given class, as Firestore's mapper does for numbers. */
    fun <T> get(field: String, valueType: Class<T>): T? {
        val value = data?.get(field) ?: return null
        return GSON.fromJson(GSON.toJsonTree(value), valueType)
    }

    open fun <T> toObject(valueType: Class<T>): T? = data?.let { GSON.fromJson(GSON.toJsonTree(it), valueType) }

    internal companion object {
        val GSON = Gson()
    }
}

class QueryDocumentSnapshot internal constructor(path: String, data: Map<String, Any?>) : DocumentSnapshot(path, data) {
    override fun <T> toObject(valueType: Class<T>): T = GSON.fromJson(GSON.toJsonTree(data), valueType)
}

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    fun isEmpty(): Boolean = documents.isEmpty()

    fun size(): Int = documents.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}
