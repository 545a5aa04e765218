package util;

import java.util.List;

public class CollectionUtil {
    /** The first item for which the condition (its item set to it) holds, else null. */
    public static <T> T find(List<T> list, Condition<T> condition) {
        for (T item : list) {
            condition.item = item;
            if (condition.test()) return item;
        }
        return null;
    }

    public abstract static class Condition<T> {
        public T item;

        public abstract boolean test();
    }
}
