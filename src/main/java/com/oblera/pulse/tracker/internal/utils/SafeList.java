package com.oblera.pulse.tracker.internal.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that may be changed while it is iterated, e.g. a listener removing itself when called.
 */
public class SafeList<T> extends CopyOnWriteArrayList<T> {
}
