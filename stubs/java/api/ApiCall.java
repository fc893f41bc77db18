// Stand-in for the location services library's API call description, written for this project;
// holds only the members the app calls.
package api;

import java.util.function.Supplier;

/** Work for a client to run off the main thread, producing a result of type T. */
public class ApiCall<T> {
    public final Supplier<T> call;

    private ApiCall(Builder<T> builder) {
        call = builder.call;
    }

    public static class Builder<T> {
        public Supplier<T> call;
        /** Taken as given; the stand-in gives it no meaning. */
        public int methodKey;

        public ApiCall<T> build() {
            return new ApiCall<>(this);
        }
    }
}
