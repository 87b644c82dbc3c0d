// Stand-in for androidx.work.OneTimeWorkRequest: one run of a worker class with its input and tags.
package androidx.work;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds only class, input and tags; unlike androidx.work, the request gets no id and no automatic
 * class-name tag.
 */
public final class OneTimeWorkRequest {
    final Class<? extends Worker> workerClass;
    final Data inputData;
    final Set<String> tags;

    OneTimeWorkRequest(Builder b) {
        workerClass = b.workerClass;
        inputData = b.inputData;
        tags = b.tags;
    }

    public static final class Builder {
        final Class<? extends Worker> workerClass;
        Data inputData = new Data.Builder().build();
        final Set<String> tags = new HashSet<>();

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data data) {
            inputData = data;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
