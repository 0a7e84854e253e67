// Stand-in for Realm Java 3.x/4.x (io.realm.internal.RealmObjectProxy): the interface of Realm's
// generated managed proxies, which the transformed model constructor calls. This stand-in manages
// the model objects themselves and makes no proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
