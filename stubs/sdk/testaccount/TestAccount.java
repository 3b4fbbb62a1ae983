// Stand-in support for the Facebook, VK and Google sign-in stand-ins: the local test account they sign in.
package testaccount;

import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account a sign-in stand-in signs in, read from system properties when the sign-in starts:
 * elegance.test.firstName, elegance.test.lastName, elegance.test.email (an empty e-mail means the
 * account has none). Each sign-in issues a fresh token; the user id is stable for one provider and
 * name. The sign-in intent carries the account as extras, and the accounts signed in are kept by
 * token, so that the providers' profile requests can answer for a token.
 */
public final class TestAccount {
    private static final String EXTRA = "testaccount.";
    private static final Map<String, TestAccount> BY_TOKEN = new ConcurrentHashMap<>();

    public final String userId;
    public final String token;
    public final String firstName;
    public final String lastName;
    /** Null when the account has no e-mail. */
    public final String email;

    private TestAccount(String userId, String token, String firstName, String lastName, String email) {
        this.userId = userId;
        this.token = token;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        BY_TOKEN.put(token, this);
    }

    /** Signs the test account in with a provider ("facebook", "vk", "google"). */
    public static TestAccount signIn(String provider) {
        // Defaults: Анна Иванова
        String firstName = System.getProperty("elegance.test.firstName", "\u0410\u043d\u043d\u0430");
        String lastName = System.getProperty("elegance.test.lastName", "\u0418\u0432\u0430\u043d\u043e\u0432\u0430");
        String email = System.getProperty("elegance.test.email", "anna@example.com");
        int hash = (provider + ':' + firstName + ' ' + lastName).hashCode();
        String userId = String.valueOf(100000 + Math.floorMod(hash, 900000000));
        String token = UUID.randomUUID().toString().replace("-", "");
        return new TestAccount(userId, token, firstName, lastName, email.isEmpty() ? null : email);
    }

    public Intent putInto(Intent intent) {
        return intent.putExtra(EXTRA + "userId", userId)
                .putExtra(EXTRA + "token", token)
                .putExtra(EXTRA + "firstName", firstName)
                .putExtra(EXTRA + "lastName", lastName)
                .putExtra(EXTRA + "email", email);
    }

    /** The account an intent carries, or null when there is none (a cancelled sign-in). */
    public static TestAccount from(Intent data) {
        if (data == null || data.getStringExtra(EXTRA + "token") == null) {
            return null;
        }
        return new TestAccount(data.getStringExtra(EXTRA + "userId"), data.getStringExtra(EXTRA + "token"),
                data.getStringExtra(EXTRA + "firstName"), data.getStringExtra(EXTRA + "lastName"),
                data.getStringExtra(EXTRA + "email"));
    }

    /** The account signed in with this token, or null. */
    public static TestAccount byToken(String token) {
        return token == null ? null : BY_TOKEN.get(token);
    }
}
