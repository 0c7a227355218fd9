package app.snmp;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the fields of the PDU sequence above: request id, error status, error index and the
 * variable binding list.
 */
public class Pdu {

	
	/*
        PDU ::=
               SEQUENCE {
                request-id
                    INTEGER (-2147483648..2147483647),
                error-status      --sometimes ignored
                    INTEGER {
                        noError(0),
                        tooBig(1),
                        noSuchName(2),   --for proxy compatibility
                        badValue(3),     --for proxy compatibility
                        readOnly(4),     --for proxy compatibility
                        genErr(5)
                        },
                error-index       --sometimes ignored
                    INTEGER (0..2147483647),
                variable-bindings --values are sometimes ignored
                    VarBindList
                }
	*/


	/** the pdu type*/
    public int type = 160;

	/** the message request id */
	public int requestId = 0;

	/** the error status */
	public int errorStatus = 0;

	/** the error index */
	public int errorIndex = 0;

	/** binding list */
	public Vector bindings = null;

    /**
     * Shared by all instances, so ids from nextRequestId rise across the whole process, starting
     * at 1.
     */
    private static int requestCounter = 0;


	public Pdu(int type, int requestId, int errorStatus, int errorIndex, Vector bindings) {
	    this.type = type;
	    this.requestId = requestId;
	    this.errorStatus = errorStatus;
	    this.errorIndex = errorIndex;
		
	    // Bindings always start as a new vector; a null list leaves it empty, and null entries are
	    // skipped by addBinding.
	    this.bindings = new Vector();
	    addBindings(bindings);
	}


	public Pdu(int type, int requestId) {
	    this(type, requestId, 0, 0, null);
	}


	public Pdu(int type) {
	    this(type, 0);
	    // Replaces the 0 set by the chained constructor with the next shared counter value.
	    requestId = nextRequestId();
	}


	/**
	 * Leaves bindings null; it must be assigned before encode, and getBindings returns null until
	 * then.
	 */
	public Pdu() { }


	
    public int nextRequestId() {
        requestCounter++;
        return requestCounter;
	}



	/**
	 * Each non-null object is wrapped through VarBind(Object), which accepts a VarBind, an
	 * ObjectId, a name and value pair, or a single name.
	 */
	public void addBinding(Object v) {
		if (v!=null)
			bindings.addElement(new VarBind(v));
	}
	

	public void addBindings(Vector vl) {
		if (vl!=null) {
	    	for (Enumeration e=vl.elements();e.hasMoreElements();) {
				addBinding(e.nextElement());
			}
		}
	}


	
	/**
	 * Fields are encoded in sequence order; the binding list is nested as one value and type
	 * becomes the outer tag.
	 */
	public Asn1Value encode() {
		Asn1Value bl[] = new Asn1Value[bindings.size()];
		for (int i=0;i<bl.length;i++)
		    bl[i] = ((VarBind)bindings.elementAt(i)).encode();
		Asn1Value pdu[] = {
	      	new Asn1Value(requestId),
	      	new Asn1Value(errorStatus),
	      	new Asn1Value(errorIndex),
	      	new Asn1Value(bl)
		};
		return new Asn1Value(type, pdu);
    }



    /*
     * Returns the bindings as an array, or null if there is no binding list.
     */
    public VarBind[] getBindings() {
        if (bindings == null)
            return null;
        VarBind[] bl = new VarBind[bindings.size()];
        bindings.copyInto(bl);
        return bl;
    }


    
	/**
	 * Expects a sequence with at least four elements; fewer raise a decode error, and any extra
	 * elements are ignored.
	 */
	public static Pdu decode(Asn1Value value) throws DecodeException {
	    try {
	        if (!(value.value instanceof Vector))
			    throw new DecodeException("pdu content");
		    Vector vec = (Vector)value.value;
		    Asn1Value requestId, errorStatus, errorIndex, bindings;
		    requestId   = (Asn1Value)vec.elementAt(0);
		    errorStatus = (Asn1Value)vec.elementAt(1);
		    errorIndex  = (Asn1Value)vec.elementAt(2);
		    bindings    = (Asn1Value)vec.elementAt(3);
		    return new Pdu(value.tag,
				   requestId.intValue(),
				   errorStatus.intValue(),
				   errorIndex.intValue(),
				   VarBind.decodeList(bindings));
	    } catch (ArrayIndexOutOfBoundsException ex) {
	        throw new DecodeException("pdu structure");
	    }
	}
	
	
}
