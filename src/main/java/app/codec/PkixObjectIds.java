package app.codec;

public interface PkixObjectIds {
	/**
	 * These refer to the ModeTable objects themselves, so reference comparisons against either
	 * name match.
	 */
	ObjectIdentifier pkixPe=ModeTable.pkixPe;
	ObjectIdentifier pkixQcs=ModeTable.pkixQcs;
	ObjectIdentifier pkixQt=ModeTable.pkixQt;
	ObjectIdentifier pkixKp=ModeTable.pkixKp;
	ObjectIdentifier pkixId=ModeTable.pkixId;
	
	ObjectIdentifier pkixAd=ModeTable.pkixAd;
	ObjectIdentifier pkixOther=ModeTable.pkixOther;
	ObjectIdentifier pkixCmp=ModeTable.pkixCmp;
	ObjectIdentifier pkixCrmf=ModeTable.pkixCrmf;
	ObjectIdentifier pkixEst=ModeTable.pkixEst;
	
	ObjectIdentifier idPkixAdRoot=new ObjectIdentifier("1.3.6.1.5.5.7.16");
	ObjectIdentifier idAdOcsp=idPkixAdRoot.branch("2");
	ObjectIdentifier idAdCaIssuers=idPkixAdRoot.branch("4");
}
