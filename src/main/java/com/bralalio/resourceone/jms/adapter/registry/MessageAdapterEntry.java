/*
 * Serializable description of one message adapter: id, name, implementing class name, description
 * and a raw list of parameters, read back as Parameter objects.
 */
package com.bralalio.resourceone.jms.adapter.registry;

import java.io.Serializable;
import java.util.List;

public class MessageAdapterEntry implements Serializable {

    private String _id ; //id
    private String _name ;
    private String _className;//类名
    private List _parameterList; //参数列表
    private String description;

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

    public List getParameterList() { //提取参数列表
        return _parameterList;
    }

    public void setParameterList(List list) { //设置参属列表
       _parameterList = list;
    }

    /**
     * A list that was never set counts as zero parameters instead of throwing.
     */
    public int getParameterCount() { //取参数总数
        if (_parameterList!=null){
            return _parameterList.size();
        }
        else return 0;
    }

    /**
     * The element is cast to Parameter, so the list must hold only Parameter objects; an
     * out-of-range index ends in IndexOutOfBoundsException, from this check or from List.get.
     */
    public Parameter getParameter(int index) throws IndexOutOfBoundsException {
        if (index<0 || index>(_parameterList.size())){
            throw new IndexOutOfBoundsException();
        }
        return (Parameter)_parameterList.get(index);
    }

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
