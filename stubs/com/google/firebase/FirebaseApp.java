// Plain stand-in for the Firebase app handle (firebase-common is not served): the type only.
package com.google.firebase;

public class FirebaseApp {
}
