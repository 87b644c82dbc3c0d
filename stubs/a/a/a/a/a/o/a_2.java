// Stand-in for the MiMo ad SDK's (obfuscated) video player listener holder.
package a.a.a.a.a.o;

public class a_2 {
    public interface i1iiII1I_2 {
        void a();

        void b();

        void d();

        void b(boolean mute);

        void e();

        void a(int currentPlayedTime, int duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
