// Stand-in for cn.junechiu.junecore (utility library): the server's JSON envelope {code, data}.
package cn.junechiu.junecore.net.model;

public class BaseJson<T> {
    public int code;
    public T data;
}
