// Stand-in for Realm Java 3.x/4.x (io.realm.RealmQuery): filters the managed objects of one class by
// field conditions. A field is read through the model's generated accessor realmGet$<field>.
package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final List<E> matches;

    RealmQuery(List<E> objects) {
        this.matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keep(fieldName, value, 0, 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keep(fieldName, value, 0, 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return keep(fieldName, value, 1, 1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return keep(fieldName, value, -1, 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return keep(fieldName, value, 0, 1);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Keeps the objects whose field compares to the value with a sign from min to max (-1 less, 0
     * equal, 1 greater). A string or null field is only equal or unequal (2) to the value.
     */
    private RealmQuery<E> keep(String fieldName, Object value, int min, int max) {
        for (Iterator<E> iterator = matches.iterator(); iterator.hasNext(); ) {
            Object field = read(iterator.next(), fieldName);
            int sign;
            if (field instanceof Number && value instanceof Number) {
                sign = Long.signum(Long.compare(((Number) field).longValue(), ((Number) value).longValue()));
            } else {
                sign = Objects.equals(field, value) ? 0 : 2;
            }
            if (sign < min || sign > max) {
                iterator.remove();
            }
        }
        return this;
    }

    private static Object read(Object object, String fieldName) {
        try {
            return object.getClass().getMethod("realmGet$" + fieldName).invoke(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
