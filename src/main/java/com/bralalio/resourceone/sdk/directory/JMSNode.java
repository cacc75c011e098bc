package com.bralalio.resourceone.sdk.directory;

/**
 * A JMS link of a data-channel node to another node: that node's JMS name and the JNDI name of its
 * inbox.
 */
public class JMSNode {
    private Integer id;
    private String name;
    private String destineJndi;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDestineJndi() {
        return destineJndi;
    }

    public void setDestineJndi(String destineJndi) {
        this.destineJndi = destineJndi;
    }
}
