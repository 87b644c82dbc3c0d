package game.sdk.core.module.service.api;

/** The order module, version 3. */
public interface OrderServiceV3 extends OrderService {
}
