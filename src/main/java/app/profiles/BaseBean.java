/*
 * Serializable base for the config beans, holding a title, a reference count, a transient store
 * key and name, and lazily created property change support. saveBean writes the bean into
 * ProfileStore under that key and name, and notifies listeners only when the store accepts the
 * write and the new value differs from the entry it replaced.
 */
package app.profiles;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Base class for the config beans.
 *
 */
public class BaseBean implements Serializable {
	
public static final long serialVersionUID = 3495198888718015715L;

// Persistence attributes
  public transient String storeKey;
  /**
   * Transient, so after deserialization both this and storeKey must be set again before saveBean
   * can succeed.
   */
  public transient String storeName;

  public String title;
  
  public int refCount;

  // Property Change Support
  private transient PropertyChangeSupport propertychangeSupport = null;

  public BaseBean() {
    refCount = 0;
  }

  public final int incrementRefCount() {
    return ++refCount;
  }

  public final int decrementRefCount() {
    return --refCount;
  }

  public final boolean saveBean() {
    if (this.storeKey == null || this.storeName == null) {
      return false;
    }

    // Read before the write so the previous entry can be compared with this bean once the store
    // accepts it.
    BaseBean oldBean = ProfileStore.getEntry(storeKey, storeName);

    if (ProfileStore.setEntry(storeKey, storeName, this)) {
      if (!this.equals(oldBean)) {
        // With a null name and null values, PropertyChangeSupport still fires, so listeners learn
        // only that something changed, not what.
        getChangeSupport().firePropertyChange(null, null, null);
      }
      return true;
    } else {
      return false;
    }
  }

  public final PropertyChangeSupport getChangeSupport() {
    if (this.propertychangeSupport == null) {
      this.propertychangeSupport = new PropertyChangeSupport(this);
    }

    return this.propertychangeSupport;
  }

  public final void addPropertyChangeListener(PropertyChangeListener listener) {
    getChangeSupport().addPropertyChangeListener(listener);
  }

}
