/*
 * Background thread that replays one stored call sequence on its owner: it hands the name, key and
 * first location to access$800, clears the owner's k and l, and passes the map to access$1000. It
 * then calls the owner's a with all three locations, name and key.
 */
package com.baidu.location.c;

import com.baidu.location.BDLocation;

import java.util.LinkedHashMap;

class a$a extends Thread {

    final a_2 b;
    
    private String a;
    private Long c;
    private BDLocation d;
    private BDLocation e;
    private BDLocation f;
    private String g;
    private LinkedHashMap h;
    
    a$a(a_2 owner, String name, Long key, BDLocation locationA, BDLocation locationB, BDLocation locationC, String tag, LinkedHashMap params) {
        super();
        this.b = owner;
        this.a = name;
        this.c = key;
        this.d = locationA;
        this.e = locationB;
        this.f = locationC;
        g = tag;
        h = params;
    }

    @Override
    public void run() {
        a_2.access$800(b, a, c, d);
        b.k = null;
        b.l = null;
        a_2.access$1000(b, h);
        b.a(f, d, e, a, c);
        if (g != null) {
            b.b_3.j().a(g);
        }
        
        // Drops every reference once done, so the finished thread holds none of its inputs.
        h = null;
        a = null;
        g = null;
        c = null;
        d = null;
        e = null;
        f = null;
    }
}
