/*
 * Rebuilds an AccountSignInRequest from a parcel by reading tagged fields up to the end position
 * given by the object header, then calling the four-argument constructor.
 */
package app.signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import safeparcel.SafeParcelReader;

public final class AccountSignInRequestCreator implements Parcelable.Creator<AccountSignInRequest> {

  public AccountSignInRequestCreator() {
  }

  @Override
  public final AccountSignInRequest createFromParcel(Parcel in) {
    int header = SafeParcelReader.validateObjectHeader(in);
    int versionCode = 0;
    Account account = null;
    GoogleSignInAccount signInAccount = null;
    int mode = 0;
    // Fields may arrive in any order; one absent from the parcel keeps its default of 0 or null.
    while (in.dataPosition() < header) {
      int param = in.readInt();

      // The char cast keeps only the low 16 bits of the header int, which the cases match as ids 1
      // to 4; any other id goes to skipUnknownField.
      switch ((char) param) {
        case 1:
          versionCode = SafeParcelReader.readInt(in, param);
          break;
        case 2:
          account = SafeParcelReader.createParcelable(in, param, Account.CREATOR);
          break;
        case 3:
          mode = SafeParcelReader.readInt(in, param);
          break;
        case 4:
          signInAccount = SafeParcelReader.createParcelable(in, param, GoogleSignInAccount.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, param);
      }
    }

    SafeParcelReader.ensureAtEnd(in, header);

    return new AccountSignInRequest(versionCode, account, mode, signInAccount);
  }

  @Override
  public final AccountSignInRequest[] newArray(int size) {
    return new AccountSignInRequest[size];
  }
}
