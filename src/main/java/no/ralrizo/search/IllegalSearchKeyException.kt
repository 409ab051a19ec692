/*
 * Namespace appears in the message only when it is non-null.
 */
package no.ralrizo.search

class IllegalSearchKeyException(val searchKey: SearchKey, val brand: Brand, val namespace: Namespace?)
    : IllegalArgumentException("Invalid SearchKey $searchKey with brand: $brand${if (namespace == null) "" else ", namespace: $namespace"}")
