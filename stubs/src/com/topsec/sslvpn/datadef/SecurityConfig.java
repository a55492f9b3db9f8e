// Stand-in for Topsec SSL VPN SDK: the security checks a gateway asks for.
package com.topsec.sslvpn.datadef;

public class SecurityConfig {
}
