package app.service;

import app.sdk.core.common.registry.service.Logger;

// The registered logging service.
public class HandlerImpl implements Logger {
}
