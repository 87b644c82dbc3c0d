package game.sdk.core.base.module.manager;

/** The red packet module. */
public interface AdInfoUtils {
    void init();

    void getUserSysInfo(String info);

    void getWeChatInfo(int type);
}
