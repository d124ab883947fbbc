/*
 * OkHttp Dns that asks a DnsManager for A records, built from two UDP resolver pairs and one
 * DNS-over-HTTPS pair. An empty answer or any exception falls back to Dns.SYSTEM. While
 * SpkApplication has no DNS server recorded, the first answering server whose name starts with a
 * decoded prefix is stored there.
 */
package app.core;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.dns.DnsUdpResolver;
import com.qiniu.android.dns.dns.DohResolver;
import com.tencent.mars.xlog.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import org.bitspark.android.SpkApplication;

import app.spark.listeners.TextCodec;

public class CustomDns implements Dns {

    /**
     * Six server names set by the static block. The constructor takes them in pairs: 0-1 and 2-3
     * go to UDP resolvers, and 4-5 go to the HTTPS resolver, so reordering them changes which
     * protocol each pair uses.
     */
    public static final String[] hosts;
    public final DnsManager resolver;
    public static final String logTag = TextCodec.decode("");

    static {
        TextCodec.decode("");
        hosts = new String[]{TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""), TextCodec.decode(""),
                TextCodec.decode(""), TextCodec.decode("")};
    }

    public CustomDns() {
        ArrayList<IResolver> dnsProviders = new ArrayList<>();

        dnsProviders.add(new DnsUdpResolver(new String[]{
                hosts[0],
                hosts[1]
        }, Record.TYPE_A, 4, null));

        dnsProviders.add(new DnsUdpResolver(new String[]{
                hosts[2],
                hosts[3]
        }, Record.TYPE_A, 4, null));

        dnsProviders.add(new DohResolver(new String[]{
                hosts[4],
                hosts[5]
        }, Record.TYPE_A, 4, null));

        resolver = new DnsManager(NetworkInfo.normal, dnsProviders.toArray(new IResolver[0]));
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (resolver == null) {
            return Dns.SYSTEM.lookup(host);
        }

        try {
            Log.i(logTag, TextCodec.decode("")+host);
            Record[] dnsResults = resolver.queryRecords(host);//参数是需要查询的域名
            Log.i(logTag, TextCodec.decode("")+host+TextCodec.decode("")+ Arrays.toString(dnsResults));
            // An empty answer goes to the system resolver instead of returning an empty list.
            if (dnsResults.length==0){

                return Dns.SYSTEM.lookup(host);
            }
            List<InetAddress> addrs = new ArrayList<>();
            // Each record value goes through InetAddress.getAllByName, which returns an IP literal
            // as it is. A name that is not a literal would be looked up through the system.
            for (Record dnsResult : dnsResults) {
                //使用JAVA原生的InetAddress类进行输出
                addrs.addAll(Arrays.asList(InetAddress.getAllByName(dnsResult.value)));
                // Recorded only while no server is stored, so the first matching record wins and
                // later lookups do not overwrite it.
                if (SpkApplication.getDnsServer()==null){
                    Log.i(logTag, TextCodec.decode("") + dnsResult.server + TextCodec.decode("") + dnsResult);
                    if (dnsResult.server != null && dnsResult.server.startsWith(TextCodec.decode(""))){
                        SpkApplication.setDnsServer(dnsResult.server);
                    }
                }

            }

            return addrs; //这句话是至关重要的，addr数组中包含的是根据域名获取到的IP地址，只有将这些IP地址Add进result中，后续的OKHTTP框架才能通过IP地址去建立连接。
        } catch (Exception e) {
            Log.i(logTag, TextCodec.decode("") + e.toString());
            return Dns.SYSTEM.lookup(host);
        }
    }
}
