// Stand-in for the support library's v4.content.FileProvider (not in support-v4 r7; stubs/, see
// README): hands on to the served androidx FileProvider (getUriForFile is inherited).
package android.support.v4.content;

public class FileProvider extends androidx.core.content.FileProvider {
}
