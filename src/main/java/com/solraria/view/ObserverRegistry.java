package com.solraria.view;

import java.util.ArrayList;

public abstract class ObserverRegistry {

    /**
     * Guarded by synchronizing on the list itself. Subclasses must hold the same lock while
     * iterating.
     */
    protected final ArrayList observers = new ArrayList();

    /**
     * Register an <code>invariant object</code> normally.
     *
     * @param observer The <code>DataObserver</code> or other to register
     *
     * @see Object
     */
    public void registerObserver(Object observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            // Duplicates are rejected so one change reaches each observer once. Registering twice
            // throws instead of being ignored.
            if (observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            observers.add(observer);
        }
    }

    /**
     * Unregister the previously registered <code>invariant object</code>.
     *
     * @param observer The <code>DataObserver</code> or other to unregister
     *
     * @see #registerObserver(Object)
     */
    public void unregisterObserver(Object observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            // Unregistering an unknown observer throws. Callers must pair every unregister with an
            // earlier register.
            if (!observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " was not registered.");
            }
            // Removal uses equals and drops the single stored match.
            observers.remove(observer);
        }
    }

}
