/*
 * Rebuilds a BinderRequest from a parcel by reading tagged fields up to the end the object header
 * reports, then passing them to the five-argument constructor.
 */
package app.signin.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import connection.ConnectionInfo;
import safeparcel.SafeParcelReader;

public final class BinderRequestCreator implements Parcelable.Creator<BinderRequest> {

  public BinderRequestCreator() {
  }

  @Override
  public final BinderRequest createFromParcel(Parcel in) {
    int header = SafeParcelReader.validateObjectHeader(in);
    int versionCode = 0;
    IBinder binder = null;
    ConnectionInfo extras = null;
    boolean forceUpdate = false;
    boolean autoConnect = false;
    // Fields are read in any order. An absent one stays 0, null or false, and an id outside 1 to 5
    // is passed to skipUnknownField.
    while (in.dataPosition() < header) {
      int param = in.readInt();

      // Casting to char keeps the low 16 bits of the header int, and that is the part the cases
      // compare.
      switch ((char) param) {
        case 1:
          versionCode = SafeParcelReader.readInt(in, param);
          break;
        case 2:
          binder = SafeParcelReader.readIBinder(in, param);
          break;
        case 3:
          extras = SafeParcelReader.createParcelable(in, param, ConnectionInfo.CREATOR);
          break;
        case 4:
          forceUpdate = SafeParcelReader.readBoolean(in, param);
          break;
        case 5:
          autoConnect = SafeParcelReader.readBoolean(in, param);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, param);
      }
    }

    // Runs once the loop stops, with the same end position the loop used.
    SafeParcelReader.ensureAtEnd(in, header);

    return new BinderRequest(versionCode, binder, extras, forceUpdate, autoConnect);
  }

  @Override
  public final BinderRequest[] newArray(int size) {
    return new BinderRequest[size];
  }
}
