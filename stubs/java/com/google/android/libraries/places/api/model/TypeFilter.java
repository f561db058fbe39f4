// Stand-in for com.google.android.libraries.places.api.model.TypeFilter (Places SDK for Android,
// not on Maven Central): the kind of result a request asks for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
