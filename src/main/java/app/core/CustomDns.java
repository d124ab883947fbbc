package app.core;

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

    public static final String[] hosts;
    public final l5.a_2 resolver;
    public static final String logTag = TextCodec.decode("");

    static {
        TextCodec.decode("");
        hosts = new String[]{TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""), TextCodec.decode(""),
                TextCodec.decode(""), TextCodec.decode("")};
    }

    public CustomDns() {
        ArrayList<l5.c> dnsProviders = new ArrayList<>();

        dnsProviders.add(new m5.h_2(new String[]{
                hosts[0],
                hosts[1]
        }, 1, 4, null));

        dnsProviders.add(new m5.h_2(new String[]{
                hosts[2],
                hosts[3]
        }, 1, 4, null));

        dnsProviders.add(new m5.g_2(new String[]{
                hosts[4],
                hosts[5]
        }, 1, 4, null));

        resolver = new l5.a_2(com.qiniu.android.dns.a_2.b, dnsProviders.toArray(new l5.c[0]));
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (resolver == null) {
            return Dns.SYSTEM.lookup(host);
        }

        try {
            Log.i(logTag, TextCodec.decode("")+host);
            l5.e_2[] dnsResults = resolver.b(host);//参数是需要查询的域名
            Log.i(logTag, TextCodec.decode("")+host+TextCodec.decode("")+ Arrays.toString(dnsResults));
            if (dnsResults.length==0){

                return Dns.SYSTEM.lookup(host);
            }
            List<InetAddress> addrs = new ArrayList<>();
            for (l5.e_2 dnsResult : dnsResults) {
                //使用JAVA原生的InetAddress类进行输出
                addrs.addAll(Arrays.asList(InetAddress.getAllByName(dnsResult.a)));
                if (SpkApplication.getDnsServer()==null){
                    Log.i(logTag, TextCodec.decode("") + dnsResult.f + TextCodec.decode("") + dnsResult);
                    if (dnsResult.f != null && dnsResult.f.startsWith(TextCodec.decode(""))){
                        SpkApplication.setDnsServer(dnsResult.f);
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
