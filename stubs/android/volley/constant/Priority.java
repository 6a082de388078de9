// Stand-in for the android.volley fork's constant.Priority (replacement in stubs/, see README).
package android.volley.constant;

public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
