// Stand-in for the push messaging library's topic subscription step (the cloud service is not rebuilt here).
package messaging;

public class TopicContinuation {
    public final String topic;
    public final int operation;

    public TopicContinuation(String topic, int operation) {
        this.topic = topic;
        this.operation = operation;
    }
}
