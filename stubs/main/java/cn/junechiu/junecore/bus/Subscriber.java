// Stand-in for cn.junechiu.junecore (utility library): an RxBus subscriber; it gets the events of its tag that are of eventType().
package cn.junechiu.junecore.bus;

public interface Subscriber<T> {
    void onEvent(T event);

    Class<T> eventType();

    void onError(Throwable t);
}
