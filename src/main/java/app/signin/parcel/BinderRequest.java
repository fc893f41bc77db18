/*
 * Wraps a binder, connection extras and two flags in a versioned parcelable, and compares requests
 * by their extras and by the service interface obtained from the binder. writeToParcel emits the
 * fields in the order BinderRequestCreator reads them.
 */
package app.signin.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import connection.ConnectionInfo;
import parcelwriter.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class BinderRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<BinderRequest> CREATOR = new BinderRequestCreator();

  public final int version;

  public final IBinder binder;

  public final ConnectionInfo extras;

  public final boolean forceUpdate;
  public final boolean autoConnect;

  public BinderRequest(int version, IBinder binder, ConnectionInfo extras, boolean forceUpdate,
                       boolean autoConnect) {
    this.version = version;
    this.binder = binder;
    this.extras = extras;
    this.forceUpdate = forceUpdate;
    this.autoConnect = autoConnect;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int flag = SafeParcelWriter.j(dest, 20293);

    int versionCode = version;
    dest.writeInt(262145);
    dest.writeInt(versionCode);

    // Field 2 is the raw binder and field 3 the extras, matching the creator's cases.
    SafeParcelWriter.writeIBinder(dest, 2, this.binder, false);
    SafeParcelWriter.writeParcelable(dest, 3, this.extras, flags, false);
    // Booleans are written as the int 1 or 0 after a fixed header int.
    int forceUpdateValue = this.forceUpdate ? 1 : 0;
    dest.writeInt(262148);
    dest.writeInt(forceUpdateValue);
    int autoConnectValue = this.autoConnect ? 1 : 0;
    dest.writeInt(262149);
    dest.writeInt(autoConnectValue);

    SafeParcelWriter.k(dest, flag);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (!(obj instanceof BinderRequest))
      return false;
    BinderRequest otherWrapper = (BinderRequest) obj;
    // Version and both flags are left out, so two requests that differ only in forceUpdate or
    // autoConnect count as equal.
    return (this.extras.equals(otherWrapper.extras) &&
      ServiceHelper.equal(getService(), otherWrapper.getService()));
  }

  /**
   * Returns null when no binder is held; otherwise the binder is wrapped as a ServiceApi through
   * its Stub.
   */
  public final ServiceApi getService() {
    return (this.binder == null) ? null : ServiceApi.Stub.asInterface(this.binder);
  }
}
