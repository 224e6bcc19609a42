package completion;

/**
 * A complete-your-profile card shown in a listing. Its type names the missing details
 * ("profile_employment_details", "profile_education_details", "profile_employer_details"...).
 * Declared in Java so Kotlin callers can read it both as {@code item.type} and {@code item.getType()}.
 */
public interface ProfileCompletionItem {
    String getType();
}
