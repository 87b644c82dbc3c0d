/*
 * Static slots for three service contracts. Each slot is null until it is assigned, so callers
 * must check before use.
 */
package game.sdk.core.module.service;

/** The optional service modules; each stays null until its module registers. */
public final class ServiceRegistry {
    public interface RedPacketService {
        void getChatList();

        void getHbGroupMsg(int type, String msg);
    }

    public interface IntegralService {
        void requestIntegralData();
    }

    public interface LostOrderService {
        void requestLostOrders();
    }

    public static RedPacketService redPacketService;
    public static IntegralService integralService;
    public static LostOrderService lostOrderService;
    /**
     * A second slot of the same LostOrderService type; the field chosen decides which
     * implementation gets the call.
     */
    public static LostOrderService lostOrderServiceV3;

    private ServiceRegistry() {
    }
}
