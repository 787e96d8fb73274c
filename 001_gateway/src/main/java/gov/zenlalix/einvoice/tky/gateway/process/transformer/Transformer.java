/*
 * Converts an e-invoice payload between message versions one step at a time along the ordered
 * version list. Each step loads, by reflection, prog.<current version>.<format>Transformer and
 * calls its static toNextVersion when moving up or toPreVersion when moving down, passing the
 * payload the previous step returned. The first failing step or reflection error ends the walk
 * with its own code. Equal versions skip the loop and return SUCCESS wrapping the untouched
 * payload.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Transformer {

	private static final Logger log = LoggerFactory.getLogger(Transformer.class);

	/**
	 * Must stay in ascending string order because versions are located with Arrays.binarySearch.
	 * Each entry also names a package under prog that holds one transformer class per format.
	 */
	private static String[] versionList = new String[] { "v31", "v32", "v40" };

	/**
	 * 依版本逐版轉換資料
	 * 
	 * @param _payload
	 * @param _format
	 *            ex: "A0101"
	 * @param _version
	 *            ex: "v31"
	 * @param _toVersion
	 *            ex: "v40"
	 * @return
	 */
	public static TransformerResult transVersion(EINVPayload _payload, String _format, String _version, String _toVersion) {

		// 檢查傳入參數
		if (Objects.isNull(_payload)) {
			return new TransformerResult(TransformerConstant.ARGUMENT_INVALID, "payload is null", null);
		}

		// Objects.toString maps null to an empty string, so null and whitespace-only arguments
		// both fail here.
		if (Objects.toString(_format, "").isBlank()) {
			return new TransformerResult(TransformerConstant.ARGUMENT_INVALID, "format is null", null);
		}

		if (Objects.toString(_version, "").isBlank()) {
			return new TransformerResult(TransformerConstant.ARGUMENT_INVALID, "version is null", null);
		}

		if (Objects.toString(_toVersion, "").isBlank()) {
			return new TransformerResult(TransformerConstant.ARGUMENT_INVALID, "toVersion is null", null);
		}

		// 取得版本在指標
		int cv = Arrays.binarySearch(versionList, _version);
		// binarySearch returns a negative index for an unknown version, which the next check
		// rejects.
		int tv = Arrays.binarySearch(versionList, _toVersion);

		// 版號是否找得到
		if (cv < 0 || tv < 0) {
			return new TransformerResult(TransformerConstant.ARGUMENT_INVALID, "version not found", null);
		}

		// Example: v31 to v40 gives cv 0, tv 2, a step of +1 and two calls. v40 to v31 steps by -1
		// and calls toPreVersion on the v40 class, then on the v32 class.
		int increase = 1;
		// 版號 指標大於目標，向後降版
		if (cv > tv) {
			increase = -1;
		}

		String method = "";
		String doVersion = _version;
		// 升版次數
		int count = Math.abs(cv - tv);
		// 升版指標
		int nv = cv;
		// 資料轉換結果
		TransformerResult result = new TransformerResult(TransformerConstant.SUCCESS, null, _payload);

		while (count > 0) {

			// 下一版號指標
			nv += increase;
			// 取得下一版
			String nextVersion = versionList[nv];
			// 呼叫方法
			Method transMethod;
			try {

				// 利用反射取得轉換用class & method
				Class<?> transClass = Class.forName(
						String.format("gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.%s.%sTransformer",
								doVersion, _format));

				if (increase > 0) {
					method = "toNextVersion";
				} else {
					method = "toPreVersion";
				}

				transMethod = transClass.getMethod(method, EINVPayload.class);
				log.info("ID: {}, doVersion: {}, format: {}Transformer, method: {}", _payload.getInvoiceIdentifier(),
						doVersion, _format, transMethod.getName());
			} catch (ClassNotFoundException e) {
				return new TransformerResult(TransformerConstant.CLASS_NOT_FOUND, "transformer Class not found", e);
			} catch (NoSuchMethodException e) {
				return new TransformerResult(TransformerConstant.INIT_TRANSFORM_ERROR, "no such method", e);
			} catch (Exception e) {
				return new TransformerResult(TransformerConstant.UNKNOW_ERROR, e.toString(), e);
			}

			// 呼叫轉換
			try {
				// The target is null because the transformer methods are called as static methods.
				// The argument is the previous step's newPayload, starting with the original
				// payload.
				result = (TransformerResult) transMethod.invoke(null, result.getNewPayload());

				// 回傳錯誤訊息
				if (!result.isOk()) {
					return result;
				}
			} catch (NullPointerException e) {
				// Raised when the method found is an instance method, since invoke was given no
				// target object.
				log.error("NullPointerException {}", String.format(
						"gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.%s.%sTransformer:", doVersion, _format),
						e);
				return new TransformerResult(TransformerConstant.CLASS_NOT_FOUND, "invoke method is null", e);
			} catch (InvocationTargetException e) {
				// Exceptions thrown inside the transformer arrive wrapped here, such as a
				// NumberFormatException while building a BigDecimal. The cause is what gets
				// logged.
				log.error("InvocationTargetException {}", String.format(
						"gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.%s.%sTransformer:", doVersion, _format),
						e.getCause());
				return new TransformerResult(TransformerConstant.TRANSFORM_ERROR, "invoke method error", e);
			} catch (IllegalAccessException e) {
				log.error("Transformer Illegal err :", e);
				return new TransformerResult(TransformerConstant.ARGUMENT_INVALID, "Error arguments invoke method", e);
			} catch (Exception e) {
				log.error("Transformer err :", e);
				return new TransformerResult(TransformerConstant.UNKNOW_ERROR, e.toString(), e);
			}

			count--;
			// The next step must load the class of the version just produced.
			doVersion = nextVersion;
		}

		return result;
	}
}
