////////////////////////////////////////////////////////////////////////////////
// one line of a standard arrival
////////////////////////////////////////////////////////////////////////////////
class ProcStar
{
	/**
	 * Like ProcSid, but rteType defaults to 'G' and starIdent replaces sidIdent.
	 */
	byte[] aptIcao = new byte[4];
	byte[] starIdent = new byte[6];
	char rteType = 'G';
	byte[] transIdent = new byte[5];
	byte[] fixIdent = new byte[5];
	byte[] fixRegion = new byte[2];
	char fixType;
	/**
	 * Only wptCode40 and wptCode41 exist here, both starting as the zero char.
	 */
	char wptCode40, wptCode41;
	char turnDir;
	short rnp;
	char pathTerm = 'b';
	char turnDirValid;
	byte[] recNavIdent = new byte[4];
	byte[] recNavRegion = new byte[2];
	float radiusNm;
	short theta;
	short rho;
	short magCrs;
	short distance;
	char altLimType = '0';
	int alt1;
	int alt2;
	short spdLim;
}
