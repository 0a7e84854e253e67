// Stand-in for Realm Java 3.x/4.x (io.realm.RealmModel): the marker of classes that Realm stores.
package io.realm;

public interface RealmModel {
}
