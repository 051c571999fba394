/*
 * Accepts a password only when it is non-null and 6 to 20 characters long, inclusive; for example,
 * 5 characters fails and 20 passes.
 */
package validation;

public abstract class PasswordValidator {

    public static boolean isValidPassword(String pass){
        boolean isValid;
        isValid = pass != null;

        if (pass == null || pass.length() < 6 || pass.length() > 20){
            isValid = false;
        }
        return isValid;
    }
}
