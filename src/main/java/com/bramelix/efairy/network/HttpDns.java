package com.bramelix.efairy.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * HTTPDNS的接口
 */
public interface HttpDns {

  /**
   * 获取指定HOST的IP地址
   */
  List<InetAddress> lookup(String hostname) throws UnknownHostException;

}
