// Stand-in for androidx.work (an AAR with its own database): the unique-work policy.
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE, KEEP
}
