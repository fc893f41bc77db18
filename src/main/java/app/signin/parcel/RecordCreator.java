/*
 * Rebuilds a Record from a parcel by reading up to nine tagged fields and passing them, in id
 * order, to Record's nine-argument constructor. Ids other than 1 to 9 are handed to
 * skipUnknownField, so only those nine are stored.
 */
package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class RecordCreator implements Parcelable.Creator<Record> {

  public RecordCreator() {}

  @Override
  public final Record createFromParcel(Parcel in) {
    int header = SafeParcelReader.validateObjectHeader(in);
    int versionCode = 0;
    int dataSourceType = 0;
    int dataSourceId = 0;

    long timestampMs = 0;
    long internalChannel = 0;

    String backend = null;
    String triggerId = null;

    int type = 0;
    // This is the one default that is not zero or null: a parcel without id 9 yields an instanceId
    // of -1.
    int instanceId = -1;

    while (in.dataPosition() < header) {
      int param = in.readInt();
      // The char cast keeps the low 16 bits of the header int. Ids 4 and 5 are read as longs, 6
      // and 7 as strings, and the rest as ints.
      switch ((char) param) {
        case 1:
          versionCode = SafeParcelReader.readInt(in, param);
          break;
        case 2:
          dataSourceType = SafeParcelReader.readInt(in, param);
          break;
        case 3:
          dataSourceId = SafeParcelReader.readInt(in, param);
          break;
        case 4:
          timestampMs = SafeParcelReader.readLong(in, param);
          break;
        case 5:
          internalChannel = SafeParcelReader.readLong(in, param);
          break;
        case 6:
          backend = SafeParcelReader.createString(in, param);
          break;
        case 7:
          triggerId = SafeParcelReader.createString(in, param);
          break;
        case 8:
          type = SafeParcelReader.readInt(in, param);
          break;
        case 9:
          instanceId = SafeParcelReader.readInt(in, param);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, param);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(in, header);
    // The argument order must match Record's constructor parameters. Several neighbouring values
    // share a type, so a swap would still compile.
    return new Record(versionCode, dataSourceType, dataSourceId, timestampMs, internalChannel,
                      backend, triggerId, type, instanceId);
  }

  @Override
  public final Record[] newArray(int size) {
    return new Record[size];
  }

}
