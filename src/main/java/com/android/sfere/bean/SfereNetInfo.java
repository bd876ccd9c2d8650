/*
 * Holds an SN and a TCP server name and port. Because it is Serializable, a whole instance can go
 * into an Intent or Bundle as an extra. tcp_port is a primitive int, so it reads 0 until it is
 * set.
 */
package com.android.sfere.bean;

import java.io.Serializable;

public class SfereNetInfo implements Serializable {
    private String SN;
    private String tcp_server;
    private int tcp_port;

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getTcp_server() {
        return tcp_server;
    }

    public void setTcp_server(String tcp_server) {
        this.tcp_server = tcp_server;
    }

    public int getTcp_port() {
        return tcp_port;
    }

    public void setTcp_port(int tcp_port) {
        this.tcp_port = tcp_port;
    }
}
