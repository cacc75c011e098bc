/*
 * Wraps a node name used for message routing: a dot-separated name, optionally starting with "*."
 * or "**." as a wildcard, that is checked against a compiled pattern when built and then split
 * into its parts. Names compare case-insensitively, and parent/child relations are suffix based,
 * so "a.bj" is a child of "bj". Router decides where to forward a destination with equals,
 * isParentOf and isWildCastMatch, and MessageUtil records org lists in getDests.
 */
package com.bralalio.resourceone.sdk.datachannel.route;

import org.apache.regexp.RE;
import org.apache.regexp.REProgram;

/**
 * 描述:一个nodename的封装
 **/
public class NodeName
{
    private String name;
    private String[] subNames;
    /**
     * Starts empty; MessageUtil.parseDest appends a prefix such as "1:" and comma-terminated org
     * codes, so the name carries the orgs it was chosen for.
     */
    private StringBuffer dests;

    public StringBuffer getDests()
    {
        return dests;
    }

    /**
     * A null name throws NullPointerException at trim. Both pattern fields are initialized before
     * this body runs, so they are ready here. The parts are split from the argument as passed, not
     * from the trimmed value.
     */
    public NodeName(String name) throws InvaildNodeName
    {
        this.name = name.trim();
        if (isValidNodeName())
        {
            subNames = dotPattern.split(name);
            dests = new StringBuffer();
        }
        else
        {
            throw new InvaildNodeName(this.name+" is an invalid name");
        }
    }

    public String getName()
    {
        return name;
    }

    /**
     * Changing the name changes equals and hashCode, so it must not be called while the object is
     * a key in a HashMap or HashSet, as it is in Router and MessageUtil.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isValidNodeName()
    {
        return domainNamePattern.match(name);
    }

    public boolean isWildCast()
    {
        return name.startsWith("*");
    }

    public boolean isSimpleWildCast()
    {
        return name.startsWith("*.");
    }

    public boolean isStrongWildCast()
    {
        return name.startsWith("**");
    }

    /**
     * True when other ends with a dot plus this name, ignoring case: "tianjin" is a parent of
     * "beijing.tianjin", but not the other way round. Deeper descendants also count, and so does a
     * wildcard such as "*.tianjin".
     */
    public boolean isParentOf(NodeName other)
    {
    	boolean endsWith = other.getName().trim().toLowerCase().endsWith("." + name.trim().toLowerCase());
        return endsWith && other.getName().length() > name.length() ;
    }

    /**
     * 一个WildCast字符串是否与一个具体的包名匹配<br>
     * 这个Method能够判断类似*,*.bear或者是**.bear
     * @param other 一个被匹配的字符串，形如(bear, bear.bj)等
     * @return 是否匹配，请参考**,*的匹配规则<br>
     * 同一名字永远不匹配
     */
    public boolean isWildCastMatch(NodeName other)
    {
        if (equals(other))      //同一个名字不匹配（例如test.bear与test.bear和*.bear与*.bear）
        {
            return false;
        }
        // "*.bear" needs the same number of parts: it matches "test.bear" (2 parts) but not
        // "a.test.bear" (3 parts).
        if (isSimpleWildCast() && ! other.isStrongWildCast())    //*.Bear与**.Bear区分
        {
            String trunk = name.substring(1);
            if (subNames.length == other.subNames.length)  //*是不跨域名的，而**是跨的
            {
                return other.getName().toLowerCase().endsWith(trunk.toLowerCase());
            }
            return false;
        }
        // "**.bear" matches at any depth: the trunk ".bear" matches both "test.bear" and
        // "a.test.bear".
        if (this.isStrongWildCast())
        {
            String trunk = name.substring(2);
            return other.getName().toLowerCase().endsWith(trunk.toLowerCase());
        }
        return false;
    }

    public boolean equals(Object other)
    {
        if (other instanceof NodeName)
        {
            return (((NodeName)other).getName().equalsIgnoreCase(name));
        }
        return false;
    }

    // pre-compiled (jakarta-regexp recompile) regular expression '^(\*\*?\.)?[A-Za-z0-9_\-]+(\.[A-Za-z0-9_\-]+)*$'
    private static char[] domainNamePatternInstructions = new char[]{
        0x007c, 0x0000, 0x007e, 0x005e, 0x0000, 0x0003, 0x007c,
        0x0000, 0x0021, 0x0028, 0x0001, 0x0003, 0x007c, 0x0000,
        0x0018, 0x0041, 0x0001, 0x0004, 0x002a, 0x007c, 0x0000,
        0x0007, 0x0041, 0x0001, 0x0007, 0x002a, 0x007c, 0x0000,
        0x0003, 0x004e, 0x0000, 0x0003, 0x0041, 0x0001, 0x0004,
        0x002e, 0x0029, 0x0001, 0x0006, 0x007c, 0x0000, 0x0003,
        0x004e, 0x0000, 0x0003, 0x005b, 0x0005, 0x000d, 0x0041,
        0x005a, 0x0061, 0x007a, 0x0030, 0x0039, 0x005f, 0x005f,
        0x002d, 0x002d, 0x007c, 0x0000, 0x0006, 0x0047, 0x0000,
        0xfff0, 0x007c, 0x0000, 0x0003, 0x004e, 0x0000, 0x0003,
        0x007c, 0x0000, 0x002f, 0x0028, 0x0002, 0x0003, 0x007c,
        0x0000, 0x0020, 0x0041, 0x0001, 0x0004, 0x002e, 0x005b,
        0x0005, 0x000d, 0x0041, 0x005a, 0x0061, 0x007a, 0x0030,
        0x0039, 0x005f, 0x005f, 0x002d, 0x002d, 0x007c, 0x0000,
        0x0006, 0x0047, 0x0000, 0xfff0, 0x007c, 0x0000, 0x0003,
        0x004e, 0x0000, 0x0003, 0x0029, 0x0002, 0x0003, 0x007c,
        0x0000, 0x0003, 0x0047, 0x0000, 0xffd4, 0x007c, 0x0000,
        0x0003, 0x004e, 0x0000, 0x0003, 0x0024, 0x0000, 0x0003,
        0x0045, 0x0000, 0x0000
    };
    private RE domainNamePattern = new RE(new REProgram(domainNamePatternInstructions));
    // pre-compiled (jakarta-regexp recompile) regular expression '\.'
    private static char[] dotPatternInstructions = new char[]{
        0x007c, 0x0000, 0x0007, 0x0041, 0x0001, 0x0004, 0x002e,
        0x0045, 0x0000, 0x0000
    };
    private RE dotPattern = new RE(new REProgram(dotPatternInstructions));

    public String[] getSubNames()
    {
        return subNames;
    }

    public void setSubNames(String[] subNames)
    {
        this.subNames = subNames;
    }


    /**
     * Lowercased so that it agrees with the case-insensitive equals.
     */
    public int hashCode()
    {
        return name.toLowerCase().hashCode();
    }

    public String toString(){
    	return new StringBuffer().append("nodeName:\n")
    	.append("name:").append(name).append("\n")
    	.append("dest:").append(dests)
    	.toString();

    }

    public static void main(String[] args)
    {
        try
        {
            NodeName n = new NodeName("BEIJING.TIANJIN");
            NodeName o = new NodeName("TIANJIN");
            System.out.println(n.getName()+";"+o.getName());
            System.out.println(n.isParentOf(o));
            String[] s = n.getSubNames();
            System.out.println(n.getName().endsWith(o.getName()));
            for (int i = 0;i<s.length;i++)
            {
                System.out.println(s[i]);
            }
        }
        catch (InvaildNodeName e)
        {
            e.printStackTrace();
        }
    }
}
