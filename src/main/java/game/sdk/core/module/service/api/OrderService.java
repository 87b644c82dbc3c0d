package game.sdk.core.module.service.api;

/** The order module. */
public interface OrderService {
    void getOrderData(String data);

    void getProductData();
}
