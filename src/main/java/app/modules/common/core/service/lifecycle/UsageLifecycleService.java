package app.modules.common.core.service.lifecycle;

// The usage-analytics lifecycle service.
public interface UsageLifecycleService extends LifecycleService {
}
