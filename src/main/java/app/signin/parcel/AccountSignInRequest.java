/*
 * Carries an account, a mode and a Google sign-in account as a versioned parcelable, written field
 * by field for AccountSignInRequestCreator to read back.
 */
package app.signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import parcelwriter.SafeParcelWriter;
import safeparcel.AbstractSafeParcelable;

public final class AccountSignInRequest
  extends AbstractSafeParcelable {
  public static final Parcelable.Creator<AccountSignInRequest> CREATOR = new AccountSignInRequestCreator();

  public final int version;

  public final Account account;

  public final int mode;

  public final GoogleSignInAccount signInAccount;

  public AccountSignInRequest(int version, Account account, int mode, GoogleSignInAccount signInAccount) {
    this.version = version;
    this.account = account;
    this.mode = mode;
    this.signInAccount = signInAccount;
  }

  /**
   * Convenience constructor that fixes version at 2.
   */
  public AccountSignInRequest(Account account, int mode, GoogleSignInAccount signInAccount) {
    this.version = 2;
    this.account = account;
    this.mode = mode;
    this.signInAccount = signInAccount;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The int returned here is handed back to k after the last field, so every field write must
    // sit between the two calls.
    int flag = SafeParcelWriter.j(dest, 20293);

    // Fields go out in the order the creator's switch numbers them: version, account, mode,
    // sign-in account. The two ints are written inline as a fixed header int followed by the
    // value.
    int versionCode = version;
    dest.writeInt(262145);
    dest.writeInt(versionCode);

    SafeParcelWriter.writeParcelable(dest, 2, this.account, flags, false);
    int modeValue = this.mode;
    dest.writeInt(262147);
    dest.writeInt(modeValue);
    SafeParcelWriter.writeParcelable(dest, 4, this.signInAccount, flags, false);

    SafeParcelWriter.k(dest, flag);
  }
}
