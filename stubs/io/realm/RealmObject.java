// Stand-in for Realm Java 3.x/4.x (io.realm.RealmObject): the base class of stored models; it knows
// the Realm that manages it, so it can delete itself.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // The Realm whose table holds this object; null while the object is unmanaged.
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm.");
        }
        realm.delete(this);
    }
}
