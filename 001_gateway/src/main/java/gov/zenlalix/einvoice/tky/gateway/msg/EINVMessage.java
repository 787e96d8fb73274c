/*
 * Root of all message types: InvoiceUtil gives the version from the concrete class's package and
 * the format from its simple name, and clone is made public as Object's shallow copy.
 */
package gov.zenlalix.einvoice.tky.gateway.msg;

/**
 * <p>
 * 所有發票訊息的 abstract，由類別所在 package 與類別名稱取得版本與格式
 */
public abstract class EINVMessage implements Cloneable {

	public String getVersion() {
		return InvoiceUtil.getVersion(this.getClass());
	}

	public String getFormat() {
		return InvoiceUtil.getFormat(this.getClass());
	}

	public abstract void initNameSpace(String name, String version);
	
	public abstract void initNameSpace();

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
