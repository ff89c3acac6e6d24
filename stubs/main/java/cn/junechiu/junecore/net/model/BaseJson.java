// Stand-in for cn.junechiu.junecore (utility library): the server's JSON envelope {code, message, data}.
package cn.junechiu.junecore.net.model;

public class BaseJson<T> {
    public int code;
    public String message;
    public T data;
}
