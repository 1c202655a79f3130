package unnamed;

import androidx.camera.core.RetryPolicy;

/**
 * The timeout is fixed when the policy is built.
 */
public final class TimeoutRetryPolicy implements RetryPolicy {
    public final long timeoutMillis;
    public TimeoutRetryPolicy(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
    @Override
    public final long getTimeoutInMillis() {
        return this.timeoutMillis;
    }
    @Override
    public final RetryPolicy.RetryConfig onRetryDecisionRequested(RetryPolicy.ExecutionState executionState) {
        // Only a configuration failure stops retrying. Every other status asks for a retry with the
        // default delay.
        return executionState.getStatus() == RetryPolicy.ExecutionState.STATUS_CONFIGURATION_FAIL ? RetryPolicy.RetryConfig.NOT_RETRY : RetryPolicy.RetryConfig.DEFAULT_DELAY_RETRY;
    }
}
