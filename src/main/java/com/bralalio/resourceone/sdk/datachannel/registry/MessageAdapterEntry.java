/*
 * Serializable holder for an adapter's id, name, class name and a raw parameter list. Callers read
 * entries back as Parameter objects through getParameter, and getParameterCount treats an unset
 * list as empty.
 */
package com.bralalio.resourceone.sdk.datachannel.registry;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:消息适配器实体
 **/
public class MessageAdapterEntry implements Serializable {
    private String _id;
    private String _name;
    private String _className;
    /**
     * Untyped list: getParameter casts each element to Parameter, so only Parameter objects should
     * be stored here.
     */
    private List _parameterList;

    public String getClassName() {
        return _className;
    }

    public void setClassName(String name) {
        _className = name;
    }

    public String getId() {
        return _id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public List getParameterList() {
        return _parameterList;
    }

    public void setParameterList(List list) {
        _parameterList = list;
    }

    /**
     * Returns 0 instead of failing when no list has been set.
     */
    public int getParameterCount() {
        if (_parameterList != null) {
            return _parameterList.size();
        } else {
            return 0;
        }
    }

    public Parameter getParameter(int index) throws IndexOutOfBoundsException {
        if (index < 0 || index > _parameterList.size()) {
            throw new IndexOutOfBoundsException();
        } else {
            return (Parameter) _parameterList.get(index);
        }
    }
}
