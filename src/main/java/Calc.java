/**
 * Collects static helpers for a flight-management simulation: spherical navigation geometry in
 * radians, magnetic variation lookup, two map projections, air-data and atmosphere conversions,
 * clock arithmetic, altitude-constraint checks and the turn geometry that fills route legs. The
 * low-level pieces (orthodromicDist, courseTo, getRadDiff, PlaceBearingDistance,
 * PlaceBearingPlaceBearing) are reused by setFlyOver, drop and setDmeCrossingFromFix, which write
 * their results straight into Routes.RteBody legs or RouteWpt objects. The nested geometry classes
 * are result holders: the caller invokes set, precise or calc and then reads the public fields.
 * Longitudes are east-positive at the interfaces, while LonsAtLat and PlaceBearingPlaceBearing
 * negate them internally and flip them back before storing.
 */
class Calc {
/**
 * Mutable latitude/longitude pair in single precision; LatLonDouble below has the same shape in
 * double precision.
 */
static class LatLonFloat {
	float lat=0;
	float lon=0;
	}

static
class LatLonDouble {
	double lat=0;
	double lon=0;
	}

/**
 * Degrees-to-radians factors in float and double; dividing by them goes back to degrees, as
 * getMagvar and setFlyOver do.
 */
final static float DEG2RADF=(float)(Math.PI/180);
final static double DEG2RAD=Math.PI/180.0;
final static double QUARTPI=Math.PI/4.0;

/**
 * Float copies of π, 2π and π/2; getMagvar uses PIF and HALFPIF as its accepted longitude and
 * latitude bounds, and getRadDiffFloat wraps with them.
 */
final static float PIF=3.141592653589793238F;
final static float TWOPIF=2.0F*3.141592653589793238F;
final static double TWOPI=2.0*3.141592653589793238;
final static double HALFPI=Math.PI/2.0;
final static float HALFPIF=1.5707964F;

final static double RAD2NM=(180.0*60.0/Math.PI);			//Radians to nautical miles
final static double FT2NM=0.00016457883;					//Feet to nautical miles
final static double FT2RAD=4.787404104300033e-08;		//Feet to rad
final static float MTR2FT=3.28084f;					//Meters to feet
final static float KGS2LBS=2.2046225f;
final static float LT2UG=0.26417205f;
final static float LT2IG=0.21996924f;
/**
 * A turn radius in nautical miles is this factor times the speed in knots squared: 250 kt gives
 * 62500 × 3.5e-5 = 2.19 nm (see getLnavPhiNomRadiusNm and getFlightRadius).
 */
final static float TURN_RADIUS_FAC=3.5e-5f;
final static float KT2MTRSEC=0.5144445f;
/**
 * sin 45°, about 0.7071; drop uses it for the diagonal parts of its claw path.
 */
final static double SIN45=Math.sqrt(0.5);
static float testLa,testLo;

/**
 * Reads the stored variation at an integer-degree grid point from one of four longitude tables per
 * hemisphere, each 90 columns wide. The row is 90 minus the latitude in the north and the negated
 * latitude in the south, capped at 89. Example: ola 45, olo -100 reads MagNW1 row 45, column 80.
 * Any index outside a table is caught, printed and gives 0.
 */
static short getMagvarPoint(int ola,int olo)
{
	// Java's % keeps the sign, so 400 becomes 40 and -400 becomes -40; the checks then fold
	// -359..359 into -180..180, and 180 itself is mapped to -180 so the column stays below 90.
	olo=olo%360;
	if(olo<-180) olo+=360; else
	if(olo>180) olo-=360;
	if(olo>179) olo=-180;

	try
	{
	if(ola>0)
		{
		// Rows count down from the pole: ola 89 gives row 1 and ola 1 gives row 89; ola above 90
		// gives a negative row and lands in the catch below.
		ola=90-ola;
		if(ola>89) ola=89;
		if(olo<-90) return MagNW1.var[ola][olo+180];
		if(olo<0) return MagNW2.var[ola][olo+90];
		if(olo<90) return MagNE1.var[ola][olo];
		else return MagNE2.var[ola][olo-90];
		}
	else
		{
		// ola 0 takes this branch, so the equator reads row 0 of the southern tables.
		ola=-ola;
		if(ola<0) ola=0; else
		if(ola>89) ola=89;
		if(olo<-90) return MagSW1.var[ola][olo+180];
		if(olo<0) return MagSW2.var[ola][olo+90];
		if(olo<90) return MagSE1.var[ola][olo];
		else return MagSE2.var[ola][olo-90];
		}
	}
	catch (ArrayIndexOutOfBoundsException e)
	{
	e.printStackTrace();
	return 0;
	}

	}

/**
 * Bilinearly interpolates getMagvarPoint between the four grid points around the position; inputs
 * are radians, the result is in the tables' units, and positions outside ±π longitude or ±π/2
 * latitude return 0. The int cast truncates toward zero, so the second grid line is taken one
 * degree further from zero and each fraction is measured from the truncated value. Example: lat
 * 10.3°, lon -20.6° uses latitudes 10 and 11 with fraction 0.3 and longitudes -20 and -21 with
 * fraction 0.6.
 */
static float getMagvar(double lat,double lon)
{
if((lon<-PIF)||(lon>PIF)) return 0;
if((lat<-HALFPIF)||(lat>HALFPIF)) return 0;

float fLonDeg=(float)(lon/DEG2RAD);
int lon1=(int)(fLonDeg);
float lonFrac=Math.abs(fLonDeg-lon1);
int lon2;
if(fLonDeg<0) lon2 = lon1 - 1; else lon2=lon1+1;

float fLatDeg=(float)(lat/DEG2RAD);
int lat1=(int)(fLatDeg);
float latFrac=Math.abs(fLatDeg-lat1);
int lat2;
if(fLatDeg<0) lat2 = lat1 - 1; else lat2=lat1+1;

// Interpolate along latitude at lon1, then at lon2, then blend the two along longitude; with both
// fractions 0 the result is the grid value at (lat1, lon1).
float lat1MagDegA=(float)getMagvarPoint(lat1,lon1);
float lat2MagDegA=(float)getMagvarPoint(lat2,lon1);
float latMagDegA=lat1MagDegA+(lat2MagDegA-lat1MagDegA)*latFrac;

float lat1MagDegB=(float)getMagvarPoint(lat1,lon2);
float lat2MagDegB=(float)getMagvarPoint(lat2,lon2);
float latMagDegB=lat1MagDegB+(lat2MagDegB-lat1MagDegB)*latFrac;

final float out=latMagDegA+(latMagDegB-latMagDegA)*lonFrac;

return out;
}


/**
 * Finds where the great circle through (out_lat, in1_lon) and (in2_lat, in2_lon) crosses the
 * parallel in3_lat by solving A·sin x + B·cos x = C for the longitude offset x, and stores both
 * crossing longitudes in lonA and lonB, in radians.
 */
static class LonsAtLat
	{
	double lonA,lonB;
	void set(double out_lat,double in1_lon,double in2_lat,double in2_lon,double in3_lat)
		{
		// The formula works with west-positive longitudes, so both inputs are negated here and the
		// results are negated back at the end.
		in1_lon=-in1_lon;
		in2_lon=-in2_lon;

		  double diffLon12=in1_lon-in2_lon;
		  double sinLat1 = Math.sin(out_lat);
		  double cosLat1 = Math.cos(out_lat);
		  double cosLat2 = Math.cos(in2_lat);
		  double cosLat3 = Math.cos(in3_lat);
		  double sinDiffLon12 = Math.sin(diffLon12);


		  double sinTerm1 = sinLat1*cosLat2*cosLat3*sinDiffLon12;
		  double cosTerm1 = sinLat1*cosLat2*cosLat3*Math.cos(diffLon12) -
		                    cosLat1*Math.sin(in2_lat)*cosLat3;
		  double crossTerm = cosLat1*cosLat2*Math.sin(in3_lat)*sinDiffLon12;
		  // atan2(B, A) is the phase and hypo the amplitude of A·sin x + B·cos x; acos(C/hypo)
		  // below then yields the two offsets on either side of that phase.
		  double atanLon1 = Math.atan2(cosTerm1,sinTerm1);
		  double hypo=Math.sqrt(sinTerm1*sinTerm1+cosTerm1*cosTerm1);

		 // If |C| exceeds the amplitude the circle never reaches that latitude and acos would
		 // return NaN; a zero amplitude leaves the phase undefined. Both cases store one longitude
		 // in both fields and return.
		 if((Math.abs(crossTerm)>hypo)||(hypo==0))
			{
			lonA=in1_lon;
			lonB=in1_lon;
			return;
			}

		  double dLon = Math.acos(crossTerm/hypo);

		  double c1lonA = in1_lon + dLon;
		  double c1lonB = in1_lon - dLon;

		  // Java's % keeps the sign of the dividend, so a negative sum can leave this range below
		  // -π; the checks after the sign flip wrap it once more.
		  c1lonA += atanLon1;
		  c1lonA += Math.PI;
		  c1lonA %= TWOPI;
		  c1lonA -= Math.PI;

		  c1lonB += atanLon1;
		  c1lonB += Math.PI;
		  c1lonB %= TWOPI;
		  c1lonB -= Math.PI;

		  lonA=-c1lonA;
		  lonB=-c1lonB;


		  if(lonA>Math.PI) lonA-=TWOPI; else
		  if(lonA<-Math.PI) lonA+=TWOPI;

		  if(lonB>Math.PI) lonB-=TWOPI; else
		  if(lonB<-Math.PI) lonB+=TWOPI;
		}
	}


/**
 * Intersection of two great circles, each given by a point and a course.
 * lat is set to 9 when there is no result.
 */
static class PlaceBearingPlaceBearing
	{
	/**
	 * Callers such as setFlyOver test lat==9 for failure; 9 rad lies outside ±π/2, so no real
	 * result can equal it.
	 */
	double lat,lon;

	/**
	 * Takes two points and two true courses in radians. After ordering the points and handling the
	 * both-on-equator case, it solves the spherical triangle formed by the two points and the
	 * intersection: base courses crs12 and crs21 by the law of cosines, interior angles alpha and
	 * beta, third angle gamma, and the side segDst from point 1 to the intersection. The result is
	 * then projected from point 1 along in1_crsR.
	 */
	void set(double in1_lat,double in1_lon,double in1_crsR,
			    double in2_lat,double in2_lon,double in2_crsR)
		{
		// getRadDiff(in2_lon, in1_lon) is in1_lon minus in2_lon wrapped to ±π; when positive,
		// point 1 lies east, and the swap below makes point 1 the western point.
		double diffLon=getRadDiff(in2_lon,in1_lon);

		if(diffLon>0)
			{
			// With both points on the equator the result longitude comes from travelling diffLon
			// radians from point 2 on course -π/2; only lon is written, so lat keeps whatever
			// value the object held.
			if((in1_lat==0)&&(in2_lat==0))
				{
				PlaceBearingDistance pbd=new PlaceBearingDistance();
				pbd.precise(in2_lat,in2_lon,-HALFPI,diffLon);
				lon=pbd.lon;
				return;
				}
			double tmpLat=in2_lat;
			double tmpLon=in2_lon;
			double tmpBrg=in2_crsR;
			in2_lat=in1_lat;
			in2_lon=in1_lon;
			in2_crsR=in1_crsR;
			in1_lat=tmpLat;
			in1_lon=tmpLon;
			in1_crsR=tmpBrg;
			} else
			{
			if((in1_lat==0)&&(in2_lat==0))
				{
				PlaceBearingDistance pbd=new PlaceBearingDistance();
				pbd.precise(in1_lat,in1_lon,HALFPI,-diffLon);
				lon=pbd.lon;
				return;
				}
			}

		in1_lon=-in1_lon;
		in2_lon=-in2_lon;
		double crs12,crs21;
		double dst12=Calc.orthodromicDist(in1_lat,in1_lon,in2_lat,in2_lon);

		// A zero distance would divide by sin(dst12) in the course formulas below, so the failure
		// marker is returned instead.
		if((dst12==0.0)||(Math.abs(in1_lat)==Math.PI)||(Math.abs(in2_lat)==Math.PI))
		 	{
			lat=9;
			return;
			}


		double sinLat1 = Math.sin(in1_lat);
		double sinLat2 = Math.sin(in2_lat);
		double segDst_sin = Math.sin(dst12);
		double cosLat1 = Math.cos(in1_lat);
		double cosLat2 = Math.cos(in2_lat);
		double segDst_cos = Math.cos(dst12);

		// acos only yields 0..π, so the side on which point 2 lies in the negated-longitude frame
		// decides which base course gets the 2π-minus form. Clamping to ±1 keeps rounding from
		// producing NaN.
		if(Math.sin(in2_lon-in1_lon)<0)
		{
		  double cosAng1 = (sinLat2-sinLat1*segDst_cos);
		  cosAng1/=(segDst_sin*cosLat1);
		  if(cosAng1<-1) cosAng1=-1; else if(cosAng1>1) cosAng1=1;
		  crs12 = Math.acos(cosAng1);
		  cosAng1 = (sinLat1-sinLat2*segDst_cos)/(segDst_sin*cosLat2);
		  if(cosAng1<-1) cosAng1=-1; else if(cosAng1>1) cosAng1=1;
		  crs21 = Math.acos(cosAng1); crs21=TWOPI-crs21;
		}
		else
		{
		  double cosAng1 = (sinLat2-sinLat1*segDst_cos);
		  cosAng1/=(segDst_sin*cosLat1);
		  if(cosAng1<-1) cosAng1=-1; else if(cosAng1>1) cosAng1=1;
		  crs12 = Math.acos(cosAng1); crs12=TWOPI-crs12;
		  cosAng1 = (sinLat1-sinLat2*segDst_cos)/(segDst_sin*cosLat2);
		  if(cosAng1<-1) cosAng1=-1; else if(cosAng1>1) cosAng1=1;
		  crs21 = Math.acos(cosAng1);
		}


		// alpha and beta are the angles at points 1 and 2 between the base line and the given
		// courses. Both sines zero means both courses run along the base line; opposite signs mean
		// the courses leave toward different sides of it, so their forward directions diverge.
		// Either way the marker 9 is stored.
		double alpha = (in1_crsR-crs12+Math.PI)%TWOPI-Math.PI;
		double beta = (crs21-in2_crsR+Math.PI)%TWOPI-Math.PI;
		double sinAlpha=Math.sin(alpha);
		double sinBeta=Math.sin(beta);

		if(((sinAlpha==0.0)&&(sinBeta==0))||(sinAlpha*sinBeta<0))
			{
			lat=9;
			return;
			}

		alpha=Math.abs(alpha);
		beta=Math.abs(beta);
		sinAlpha = Math.sin(alpha);
		sinBeta = Math.sin(beta);
		double cosAlpha = Math.cos(alpha);
		double cosBeta = Math.cos(beta);
		// Third angle by the spherical law of cosines for angles; segDst, the side from point 1 to
		// the intersection, uses atan2 so its quadrant is kept.
		double gamma = Math.acos(-(cosAlpha*cosBeta)+(sinAlpha*sinBeta*Math.cos(dst12)));
		double segDst = Math.atan2((Math.sin(dst12)*sinAlpha*sinBeta),(cosBeta+cosAlpha*Math.cos(gamma)));

		double cosLat1_2 = Math.cos(segDst);
		double sinLat1_2 = Math.sin(segDst);

		// Destination formula from point 1 along in1_crsR by segDst; the longitudes are still
		// negated here, so out_lon is subtracted and the sum negated back to east-positive.
		lat = Math.asin(sinLat1*cosLat1_2+cosLat1*sinLat1_2*Math.cos(in1_crsR));

		  double out_lon = Math.atan2(Math.sin(in1_crsR)*sinLat1_2*cosLat1,cosLat1_2-sinLat1*Math.sin(lat));


		  out_lon=-((in1_lon - out_lon + Math.PI) % TWOPI - Math.PI);
		  if(out_lon<-Math.PI) out_lon+=TWOPI; else
		  if(out_lon>Math.PI) out_lon-=TWOPI;
		  lon=out_lon;
		}
	}



/**
 * Destination point from a start point, a course and an angular distance (all in radians).
 */
static class PlaceBearingDistance
	{
	/**
	 * Result latitude and longitude in radians, east-positive, overwritten by each call.
	 */
	double lat,lon;
	/**
	 * Uses the asin form for the longitude change, which is only correct while that change stays
	 * within ±90°, that is, while the path does not pass over a pole. When the result lies on a
	 * pole (cos lat 0) the longitude is left at olo.
	 */
	void noPoleCross(double ola,double olo,double c,double d)
		{
		double sinD=Math.sin(d);
		lat=Math.asin(Math.sin(ola)*Math.cos(d)+Math.cos(ola)*sinD*Math.cos(c));
		if(Math.cos(lat)==0) lon=olo;
		else
		lon=-((-olo-Math.asin(Math.sin(c)*sinD/Math.cos(lat))+Math.PI)%TWOPI)+Math.PI;
		}

	/**
	 * Uses the atan2 form for the longitude change, which holds for any course and distance, then
	 * wraps the longitude into ±π. Example: olo 3.0 with a change of 0.5 gives 3.5 before the wrap
	 * and -2.78 after.
	 */
	void precise(double ola,double olo,double c,double d)
		{
		double sinD=Math.sin(d);
		double cosD=Math.cos(d);
		double cosC=Math.cos(c);
		double cosOla=Math.cos(ola);
		double sinOla=Math.sin(ola);
		lat=(Math.asin((sinOla*cosD)+(cosOla*sinD*cosC)));
		double dLon=(Math.atan2(Math.sin(c)*sinD*cosOla,cosD-sinOla*Math.sin(lat)));
		lon = -(-olo-dLon+Math.PI)%TWOPI+Math.PI;
		if(lon<-Math.PI) lon+=TWOPI; else
		if(lon>Math.PI) lon-=TWOPI;
		}
	}


/**
 * Great circle distance in nautical miles, coordinates in radians.
 */
static double orthodromicDistNm(double out_lat,double out_lon,double in2_lat,double in2_lon)
{
// Haversine formula; the factor is 2 × RAD2NM, so 1° of longitude along the equator gives 60 nm.
double sin2lat = Math.sin((out_lat - in2_lat) / 2);
double sin2lon = Math.sin((out_lon - in2_lon) / 2);
double disG = 2 * (3437.746770784939) * Math.asin(Math.sqrt(sin2lat*sin2lat+Math.cos(out_lat)*Math.cos(in2_lat)*sin2lon*sin2lon));
return disG;
}

/**
 * Same haversine as orthodromicDistNm; the single factor equals 2 × RAD2NM divided by FT2NM, so
 * the result is in feet.
 */
static double orthodromicDistFt(double out_lat,double out_lon,double in2_lat,double in2_lon)
{
double sin2lat = Math.sin((out_lat - in2_lat) / 2);
double sin2lon = Math.sin((out_lon - in2_lon) / 2);
double disG = 4.17762937163296E07 * Math.asin(Math.sqrt(sin2lat*sin2lat+Math.cos(out_lat)*Math.cos(in2_lat)*sin2lon*sin2lon));
return disG;
}


/**
 * Haversine central angle in radians, which stays accurate for short distances; the Nm and Ft
 * versions scale this same expression.
 */
static double orthodromicDist(double out_lat,double out_lon,double in2_lat,double in2_lon)
{
double sin2lat = Math.sin((out_lat - in2_lat) / 2);
double sin2lon = Math.sin((out_lon - in2_lon) / 2);
double out = 2 * Math.asin(Math.sqrt(sin2lat*sin2lat+Math.cos(out_lat)*Math.cos(in2_lat)*sin2lon*sin2lon));
return out;
}

/**
 * Initial great circle course from point 1 to point 2, in radians 0..2pi.
 */
static double courseTo(double out_lat, double out_lon, double in2_lat, double in2_lon)
{
// Adding 20π (62.83…) makes the atan2 result positive so % returns 0..2π. With east-positive
// longitudes, a target due east on the equator gives π/2.
return (Math.atan2(Math.sin(-out_lon + in2_lon) * Math.cos(in2_lat),
 Math.cos(out_lat) * Math.sin(in2_lat) -
 Math.sin(out_lat) * Math.cos(in2_lat) * Math.cos(-out_lon + in2_lon))+ 62.83185307179586)%TWOPI;
}

/**
 * Cross-track distance in nm by the spherical sine rule, asin(sin d13 · sin Δ), where d13 is the
 * distance to point 1 and Δ the difference between the course toward point 1 and trs; the sign of
 * the result follows the sign of sin Δ.
 */
static double xTrkError(double trueLat, double trueLon,
			double lat1, double lon1, double lon2,
			double trs)
 {
  double dis13 = orthodromicDist(trueLat, trueLon,lat1, lon1);
  double trs13= courseTo(trueLat,trueLon,lat1,lon1);
  //near the poles the longitudes are used instead of the course
  if(trueLat>1.5707788735023767) return RAD2NM * Math.asin(Math.sin(dis13)*Math.sin(lon1-lon2));
  else
  if(trueLat<-1.5707788735023767) return RAD2NM * Math.asin(Math.sin(dis13)*Math.sin(lon2-lon1));
  else
 						 return RAD2NM * Math.asin(Math.sin(dis13)*Math.sin(trs13 - trs));
}

/**
 * Base type whose methods do nothing; subclasses override setConstants, which fixes the reference
 * values once, and calc, which fills northing and easting for one point and needs setConstants
 * called first.
 */
static class Projection
{
double refLat,refLon;
double northing,easting;
void setConstants(double out_lat,double in1_lon,double in2_lat,double in2_lon){}
void calc(double out_lat,double out_lon){}
}



/**
 * Lambert conformal conic projection: setConstants derives the cone constant n, the scale fBig and
 * the reference radius rhoNull from two standard parallels, and calc turns a latitude/longitude
 * into northing and easting relative to refLat/refLon.
 */
static class LambertConformalProj extends Projection
{
/**
 * Just short of π/2; stdLat1 is clamped to ±NORTHLIM so tan(π/4 + φ/2) stays finite.
 */
final static double NORTHLIM=1.5697963267948967;
double stdLat1,stdLat2;
double m1,n;
double cosStdLat1;

double rhoNull,fBig;
double rho;
double lonDiff;
double gamma;
boolean south;
double latDivisor=2.0;
double tempRefLon;

void setConstants(double in_stdLat1,double in_stdLat2,double in_refLat,double in_refLon)
{
// For a positive refLat the parallels are swapped and negated and calc halves the latitude;
// otherwise they are kept, refLat is negated and calc divides the latitude by -2. south then flips
// the sign of northing in calc.
if(in_refLat>0)
{
	south=false;
	stdLat1=-in_stdLat2;
	stdLat2=-in_stdLat1;
	refLat=in_refLat;
	latDivisor=2.0;
}
else
{
	south=true;
	stdLat1=in_stdLat1;
	stdLat2=in_stdLat2;
	refLat=-in_refLat;
	latDivisor=-2.0;
}

// stdLat2 is held at or below -0.2 rad (about -11.5°).
if(stdLat2>-0.2) stdLat2=-0.2;

if(stdLat1 > NORTHLIM) stdLat1 = NORTHLIM; else if(stdLat1 < -NORTHLIM) stdLat1 = -NORTHLIM;

refLon = in_refLon;
m1 = stdLat1/2.0;
cosStdLat1 = Math.cos(stdLat1);

// Cone constant n = ln(cos φ1 / cos φ2) / ln(tan(π/4+φ2/2) / tan(π/4+φ1/2)); TWOPI/8 is π/4.
// rhoNull applies the same radius expression calc uses for rho, at refLat.
n=Math.log(cosStdLat1*(1.0/Math.cos(stdLat2)))/
Math.log(Math.tan(TWOPI/8+stdLat2/2.0)*(1.0/Math.tan(TWOPI/8+m1)));

fBig = cosStdLat1*Math.pow(Math.tan(TWOPI/8+m1),n)/n;
rhoNull = fBig*Math.pow(1.0/Math.cos(TWOPI/8+refLat/2.0),n);
}



void calc(double in_lat,double in_lon)
{
 // A negative base raised to the non-integer n gives NaN; such points get 1000 in both outputs as
 // an out-of-range marker.
 rho = fBig*Math.pow(1.0/Math.cos(TWOPI/8+in_lat/latDivisor),n);

 if(Double.isNaN(rho))
 {
 northing=1000;
 easting=1000;
 return;
 }

 lonDiff = in_lon-refLon;
 // Takes the short way around: refLon 3.0 and in_lon -3.0 give -6.0, so in_lon becomes 3.28 and
 // lonDiff 0.28.
 if(Math.abs(lonDiff) > Math.PI)
 {
	 tempRefLon=refLon;
 if(tempRefLon < in_lon) tempRefLon+=TWOPI; else in_lon+=TWOPI;
 lonDiff = in_lon-tempRefLon;
 }
 // gamma is the angle on the cone; northing is measured from the reference latitude's radius.
 gamma = n*lonDiff;
 northing = rhoNull - rho*Math.cos(gamma);
 if(south) northing=-northing;
 easting = rho*Math.sin(gamma);


}
}




/**
 * Places points by great-circle distance and initial course from refLat/refLon; the distance is
 * scaled by 0.636, and a point due north gets a negative northing, one due east a positive
 * easting.
 */
static class AzimuthalEquidistProj extends Projection
{
void setConstants(double in_stdLat1,double in_stdLat2,double in_refLat,double in_refLon)
{
refLat=in_refLat;
refLon=in_refLon;
}
void calc(double in_lat,double in_lon)
{
double eqDist=orthodromicDist(refLat,refLon,in_lat,in_lon)*0.636;
double eqCrs=courseTo(refLat,refLon,in_lat,in_lon);
northing=-eqDist*Math.cos(eqCrs);
easting=+eqDist*Math.sin(eqCrs);
}

/**
 * Returns false to skip a point, leaving northing and easting untouched, and true after projecting
 * it as in calc above. hDiff is genHgtStep minus terLasttHgt, converted to radians, and
 * tan(angle)·hDiff is the ground distance at which a line of that angle spans hDiff; example:
 * Genfpa_Rad 0 rejects points closer than tan(85°) = 11.4 times hDiff.
 */
boolean calc(double in_lat,double in_lon,int terLasttHgt,double genHgtStep,double genHgtStepSqr,double Genfpa_Rad)
{
double dst=orthodromicDist(refLat,refLon,in_lat,in_lon);
double hDiff=(genHgtStep-terLasttHgt)*1.5706706498769776e-7;	//meters to rad
if(hDiff>=0)
	{
	if((Genfpa_Rad<-0.0890117918517108)&&(dst>Math.tan(Genfpa_Rad+1.6580627893946132)*hDiff)) return false;	//-5.1 deg, 95 deg
	if(!(Genfpa_Rad<0.08552113334772216)) return false;	//4.9 deg
	if(dst<Math.tan(Genfpa_Rad+1.4835298641951802)*hDiff) return false;	//85 deg
	} else
	{
	// With a negative height difference, a flight-path angle above 5.1° keeps only points within
	// tan(95° - angle)·|hDiff|, an angle below -5.1° rejects every point, and angles in between go
	// straight to the range test.
	if(Genfpa_Rad>0.0890117918517108)		//5.1 deg
		{
		if(dst>Math.tan(1.6580627893946132-Genfpa_Rad)*(-hDiff)) return false;
		} else
	if(Genfpa_Rad<-0.0890117918517108)  return false;
	}



// Negative terrain heights count as 0 so sqrt stays defined; the range limit is (sqrt(height) +
// genHgtStepSqr) · 0.000644 rad, e.g. height 10000 and genHgtStepSqr 100 give 200 · 0.000644 =
// 0.129 rad.
double radius=(terLasttHgt<0)?0:Math.sqrt(terLasttHgt);
if(dst>(radius+genHgtStepSqr)*0.0006439749514743129)
		return false;

dst*=0.636;
double eqCrs=courseTo(refLat,refLon,in_lat,in_lon);
northing=-dst*Math.cos(eqCrs);
easting=+dst*Math.sin(eqCrs);
return true;
}

/**
 * Applies the same range limit and projection as the overload above, without the flight-path-angle
 * tests.
 */
boolean calc(double in_lat,double in_lon,int terLasttHgt,double genHgtStep,double genHgtStepSqr)
{
double dst=orthodromicDist(refLat,refLon,in_lat,in_lon);
double hDiff=(genHgtStep-terLasttHgt)*1.5706706498769776e-7;	//meters to rad
if((hDiff>0)&&(dst<Math.tan(-0.2617993877991494)*hDiff)) return false;	//-15 deg
double radius=(terLasttHgt<0)?0:Math.sqrt(terLasttHgt);
if(dst>(radius+genHgtStepSqr)*0.0006439749514743129) 	return false;
dst*=0.636;
double eqCrs=courseTo(refLat,refLon,in_lat,in_lon);
northing=-dst*Math.cos(eqCrs);
easting=+dst*Math.sin(eqCrs);
return true;
}
}



/**
 * Angle in radians from the altitude difference in feet over the distance converted from nm to
 * feet; distances under 0.1 nm return 0. Example: 10000 and 4000 ft over 10 nm give atan(6000 /
 * 60761) ≈ 0.098 rad.
 */
static double getAngle(int desTgtAlt,int genHgtStep,double dst)
{
if(dst<0.1) return 0;
return Math.atan((desTgtAlt-genHgtStep)/(dst/FT2NM));
}




/**
 * Scans route legs for the altitude constraint that limits a path from initAlt: init must be
 * called first, then test for each leg index in rising order. Each constraint becomes a path angle
 * atan((initAlt - alt) / distance in ft), positive for descent, and the open window [lastShallow,
 * lastSteep] narrows as constraints are met. When a new angle falls outside the window, the
 * earlier constraint bounding that side wins: resultAlt takes its altitude, resultIdx its index,
 * and the distance counters are restored to their values there.
 */
static class DesConstraintFinder
{
int ty;
int co;
int aHi,aLo;
/**
 * Altitudes of the constraints now bounding lastShallow (aHiEx) and lastSteep (aLoEx); init seeds
 * them with 99999 and -9999.
 */
int aHiEx,aLoEx;
int aN;
double lastShallow,lastSteep;
double nextShallow,nextSteep;
double next,initAlt;
double nmGone,nmGone0;
/**
 * Distance counters saved when a constraint last narrowed the window, restored when a later
 * constraint conflicts.
 */
double nmGoneEx,nmGone0Ex;

Routes.RteBody rou=Routes.actBody;
int resultIdx;
int resultAlt;
int lastUseIdx;

void init(double inAlt,Routes.RteBody rou1)
	{
	initAlt=inAlt;
	rou=rou1;
	nmGone=0;
	nmGone0=0;

	if(nmGone<0.01) nmGone=0.01;      //avoids division by zero in the slope angles

	// Window starts fully open at ±90°, so the first constraint of each kind always narrows it.
	lastShallow=-HALFPI;
	lastSteep=+HALFPI;


	aHiEx=99999;
	aLoEx=-9999;

	resultIdx=0;
	lastUseIdx=0;
	}

/**
 * Only legs with a non-empty fix identifier add distance; indices up to 2 add rou.distToAct on
 * each such call instead of their own length, and nmGone0 counts only legs past index 2. An index
 * past the last leg finalises resultIdx to lastUseIdx.
 */
void test(int idx)
	{
	if(idx>=rou.legsAmo)
		{
		resultIdx=lastUseIdx;
		return;
		}

   if(rou.leg[idx].identStrFix.isEmpty()==false)
   	{
   	if(idx>2)
   		{
   		nmGone+=rou.leg[idx].dst;
         nmGone0+=rou.leg[idx].dst;
         }
   	else
   		{
   		nmGone+=rou.distToAct;
         }
   	}


   // An 'x' leg is checked against both bounds without narrowing the window: a too-shallow angle
   // yields aHiEx, a too-steep one aLoEx, and otherwise alt1 becomes the result and this leg the
   // last used one.
   if(rou.leg[idx].altLimType=='x')
	   {
	   aN=rou.leg[idx].alt1;
	   // Example: initAlt 20000 and alt1 10000 at 30 nm give atan(10000 / 182284) ≈ 0.055 rad,
	   // about 3.1°.
	   next=Math.atan((initAlt-aN)/(nmGone/FT2NM));

	   if(lastShallow>next)
			{
		   resultAlt=aHiEx;
		   nmGone=nmGoneEx;
		   nmGone0=nmGone0Ex;
			}
	   else
	   if(lastSteep<next)
	   	{
		   resultAlt=aLoEx;
		   nmGone=nmGoneEx;
		   nmGone0=nmGone0Ex;
	   	}
	   else
	   	{
	      resultAlt=aN;
	      lastUseIdx=idx;
	      }
	   resultIdx=lastUseIdx;
	   } else
	   if(rou.leg[idx].altLimType=='+')
	   	{
	   	aLo=rou.leg[idx].alt1;
			nextSteep=Math.atan((initAlt-aLo)/(nmGone/FT2NM));

			if(lastShallow>nextSteep)
				{
				resultAlt=aHiEx;
				nmGone=nmGoneEx;
				nmGone0=nmGone0Ex;
				resultIdx=lastUseIdx;
				}
			else
			if(lastSteep>nextSteep)
				{
				 	lastSteep=nextSteep;
				 	aLoEx=aLo;
				 	lastUseIdx=idx;
				 	nmGoneEx=nmGone;
					nmGone0Ex=nmGone0;
				}
   		} else
	   if(rou.leg[idx].altLimType=='-')
			{
			aHi=rou.leg[idx].alt1;
			nextShallow=Math.atan((initAlt-aHi)/(nmGone/FT2NM));
			if(lastSteep<nextShallow)
				{
				 resultAlt=aLoEx;
				 nmGone=nmGoneEx;
				 nmGone0=nmGone0Ex;
				 resultIdx=lastUseIdx;
				 } else
			if(lastShallow<nextShallow)
				{
				 lastShallow=nextShallow;
				 aHiEx=aHi;
				 lastUseIdx=idx;
				 nmGoneEx=nmGone;
				 nmGone0Ex=nmGone0;
				}
		   } else
	   if(rou.leg[idx].altLimType=='B')
	      {
	      if(rou.leg[idx].alt2<rou.leg[idx].alt1)
		      {
				aHi=rou.leg[idx].alt1;
				aLo=rou.leg[idx].alt2;
		      } else
		      {
		      aHi=rou.leg[idx].alt2;
				aLo=rou.leg[idx].alt1;
		      }

			nextSteep=Math.atan((initAlt-aLo)/(nmGone/FT2NM));
			if(lastShallow>nextSteep)
				{
				resultAlt=aHiEx;
				nmGone=nmGoneEx;
				nmGone0=nmGone0Ex;
				resultIdx=lastUseIdx;
				} else
				{
					nextShallow=Math.atan((initAlt-aHi)/(nmGone/FT2NM));
					if(lastSteep<nextShallow)
						{
						resultAlt=aLoEx;
						nmGone=nmGoneEx;
						nmGone0=nmGone0Ex;
						resultIdx=lastUseIdx;
						} else
						{
						if(lastShallow<nextShallow)
							{
							lastShallow=nextShallow;
							aHiEx=aHi;
							lastUseIdx=idx;
							nmGoneEx=nmGone;
							nmGone0Ex=nmGone0;
							}
						if(lastSteep>nextSteep)
					   {
					    lastSteep=nextSteep;
					    aLoEx=aLo;
					    lastUseIdx=idx;
					    nmGoneEx=nmGone;
						 nmGone0Ex=nmGone0;
					  	}
						}
     			}



	      }

   }
}

/**
 * True when leg i is a holding, or the next leg is a holding at exactly the same coordinates;
 * nexti is checked against MAX_WPTS before the array is read.
 */
static boolean isHoldSystem(Routes.RteBody rte,int i)
{
int nexti=i+1;
return rte.leg[i].holding||((nexti<Routes.MAX_WPTS)&&
		rte.leg[nexti].holding&&(rte.leg[nexti].lat==rte.leg[i].lat)&&(rte.leg[nexti].lon==rte.leg[i].lon));
}

/**
 * Character tests on ASCII ranges only; lowercase passes only isLowerCase and
 * isAlphanumericLargeSmall, and '_' passes all but isAlphanumericLargeNoSpace, isPlainAlpha and
 * isLowerCase.
 */
static boolean isLowerCase(char c) {return (c>='a')&&(c<='z');}
static boolean isAlphanumericLargeNoSpace(char c)
{return ((c>='A')&&(c<='Z'))||((c>='0')&&(c<='9'));}
static boolean isAlphanumericLarge(char c)
{return ((c>='A')&&(c<='Z'))||((c>='0')&&(c<='9'))||(c=='_');}
static boolean isAlphanumericLargeSmall(char c)
{return ((c>='A')&&(c<='Z'))||((c>='a')&&(c<='z'))||((c>='0')&&(c<='9'))||(c=='_');}
static boolean isInAlphabet(char c) {return ((c>='A')&&(c<='Z'))||(c=='_');}
static boolean isPlainAlpha(char c) {return ((c>='A')&&(c<='Z'));}

/**
 * An empty string returns true here, unlike the other string checks, which return false; the loop
 * stops at the first failing character.
 */
static boolean isPlainAlpha(String s)
{ final int len=s.length();
if(len==0) return true;
boolean ok=true;
for(int i=0;(i<len)&&ok;i++)
	{
	ok=Calc.isPlainAlpha(s.charAt(i));
	}

return ok;
}

static boolean isNumeric(char c) {return ((c>='0')&&(c<='9'));}

/**
 * Tests each character with isAlphanumericLarge, so "AB_1" passes and "ab" fails.
 */
static boolean isAlphanumeric(String s)
{
	final int len=s.length();
	if(len==0) return false;
	boolean ok=true;
	for(int i=0;(i<len)&&ok;i++)
		ok=Calc.isAlphanumericLarge(s.charAt(i));
	return ok;
}

static boolean isInAlphabet(String s)
{
	final int len=s.length();
	if(len==0) return false;
	boolean ok=true;
	for(int i=0;(i<len)&&ok;i++)
		ok=Calc.isInAlphabet(s.charAt(i));
	return ok;
}

static boolean isNumeric(String s)
{
	final int len=s.length();
	if(len==0) return false;
	boolean ok=true;
	for(int i=0;(i<len)&&ok;i++)
		ok=Calc.isNumeric(s.charAt(i));

	return ok;
}



/**
 * A minus sign is accepted only at index 0: "-12" and even "-" pass, "1-2" fails.
 */
static boolean isNumericSigned(String s)
{
	final int len=s.length();
	if(len==0) return false;
	for(int i=0;i<len;i++)
		{
		char c=s.charAt(i);
		if(!(((c>='0')&&(c<='9'))||((c=='-')&&(i==0))))
			return false;
		}
	return true;
}

/**
 * "FL350" is rewritten to "35000" before the digit check; other strings starting with "FL" fail on
 * the letter. The loop bound stays the original length, which matches the rewritten five
 * characters.
 */
static boolean isValidAltitude(String s)
{
	final int len=s.length();
	if(len==0) return false;
	if((len==5)&&s.startsWith("FL")) s=s.substring(2)+"00";

	for(int i=0;i<len;i++)
		{
		char c=s.charAt(i);
		if(!(((c>='0')&&(c<='9'))||((c=='-')&&(i==0))))
			return false;
		}
	return true;
}


/**
 * Compares with wrap-around: 358 and 3 give d = 355, which meets 360 - 5 for a tolerance of 5.
 */
static boolean isWithinDeg(int ang1, int ang2,int diffDeg)
{
final int d=Math.abs(ang1-ang2);
return (d<=diffDeg)||(d>=360-diffDeg);
}

/**
 * Angles in radians, tolerance in degrees; the wrap test treats 360° as the full circle.
 */
static boolean isWithinRad(double  ang1, double  ang2,double  diffDeg)
{
double d=Math.abs(ang1-ang2);
d/=DEG2RAD;
return (d<=diffDeg)||(d>=360-diffDeg);
}

/**
 * True when 'of' lies less than π clockwise from 'is': is 0.1, of 0.5 gives r 0.4 and true; is
 * 6.0, of 0.2 gives r -5.8, below -π, also true. Equal angles give false.
 */
static boolean isLeftOf(double  is, double  of)
{
	double r=((of-is)%Calc.TWOPI);
	return ((is<of)&&(r<Math.PI))||((is>of)&&(r<-Math.PI));
}


/**
 * Signed shortest difference b - a in tenths of degrees, in -1800..1800: 3550 to 50 gives 100.
 */
static int getDegDiff10(int a,int b)
{
int diff=(b-a)%3600;
if(diff<-1800) diff+=3600; else
if(diff>1800) diff-=3600;
return diff;
}

/**
 * Degree version: 350 to 10 gives 20, and 10 to 350 gives -20.
 */
static int getDegDiff(int a,int b)
{
	int diff=(b-a)%360;
	if(diff<-180) diff+=360; else
	if(diff>180) diff-=360;
	return diff;
}

static float getDegDiffFloat(float a,float b)
{
	float diff=(b-a)%360;
	if(diff<-180) diff+=360; else
	if(diff>180) diff-=360;
	return diff;
}


/**
 * Signed b - a wrapped to ±π: from 6.0 to 0.2 gives -5.8 plus 2π = 0.483.
 */
static double getRadDiff(double  a,double  b)
{
	double diff=(b-a)%Calc.TWOPI;
	if(diff<-Math.PI) diff+=Calc.TWOPI; else
	if(diff>Math.PI) diff-=Calc.TWOPI;
	return diff;
}

static float getRadDiffFloat(float  a,float  b)
{
	float diff=(b-a)%(TWOPIF);
	if(diff<-PIF) diff+=(TWOPIF); else
	if(diff>PIF) diff-=(TWOPIF);
	return diff;
}


/**
 * Runway ends come in pairs, even index for one end and odd for the other; an odd index steps back
 * to the even entry and negates the sign. The slope is the elevation difference over length (same
 * units expected), clamped to ±sin 45° so asin stays within ±45°, and returned in tenths of a
 * degree. Example: 20 over 10000 gives asin 0.002 = 0.115°, returned as 1.
 */
static int getSlope(ScanRunway.RwyInfo[] p,int i,int a)
{
double q=+10.0;
if(i%2==0)
	{}				//low runway thr-->low i-->low thr elev-->positive slope
 else
	{
	i--;
	q=-10.0;
	}

final double len=p[i].length;
if((i+1<a)&&(len>0))
	{
	double s=((p[i+1].elev-p[i].elev))/len;
	if(s>0.707106781186548) s=0.707106781186548;
	else
	if(s<-0.707106781186548) s=-0.707106781186548;

	s=Math.asin(s);
	return (int)(Math.round(s*q/(Math.PI/180)));
	}
return 0;
}

/**
 * Wind components for course and wind direction in radians: course 0, wind from 30° at 20 kt gives
 * headwind 17 and crosswind 10.
 */
static int getHeadWindKts(double  crs, double  wdir, int wkts)
{return Math.round(((float)Math.cos(getRadDiff(crs,wdir))*wkts));}

static int getCrossWindKts(double  crs, double  wdir, int wkts)
{return Math.round(((float)Math.sin(getRadDiff(crs,wdir))*wkts));}


/**
 * Moves act toward targ by at most rate per call without overshoot: targ 10, act 8, rate 5 gives
 * 10.
 */
static float getLinear(float targ,float act,float rate)
	{
	if(act<targ)
		{
		act+=rate;
		if(act>targ) act=targ;
		} else
		if(act>targ)
			{
			act-=rate;
			if(act<targ) act=targ;
			}
		else act=targ;
	return act;
	}



/**
 * Moves a fraction div of the remaining gap per call and snaps to targ once within min: targ 100,
 * act 0, div 0.1 gives 10; act 99.5 reaches 99.55, within 1, so it snaps to 100.
 */
static float getSmoothExpo(float targ,float act,float div,float min)
	{
	if(act<targ)
		{
		act+=(targ-act)*div;
		if(act>targ-min) act=targ;
		} else
		if(act>targ)
			{
			act+=(targ-act)*div;
			if(act<targ+min) act=targ;
			}
		else act=targ;
	return act;
	}

/**
 * Like getSmoothExpo but each step is at least minStep: targ 100, act 90, div 0.1 gives a step of
 * 1, raised to a minStep of 2, so 92.
 */
static float getMinLimitedExpo(float targ,float act,float div,float minStep,float min)
	{
	if(act<targ)
		{
		float step=(targ-act)*div;
		if(step<minStep) step=minStep;
		act+=step;
		if(act>targ-min) act=targ;
		} else
		if(act>targ)
			{
			float step=(act-targ)*div;
			if(step<minStep) step=minStep;
			act-=step;
			if(act<targ+min) act=targ;
			}
		else act=targ;
	return act;
	}


/**
 * Like getSmoothExpo but each step is at most maxStep: targ 100, act 0, div 0.5 gives 50, capped
 * at a maxStep of 5.
 */
static float getMaxLimitedExpo(float targ,float act,float div,float maxStep,float min)
	{
	if(act<targ)
		{
		float step=(targ-act)*div;
		if(step>maxStep) step=maxStep;
		act+=step;
		if(act>targ-min) act=targ;
		} else
		if(act>targ)
			{
			float step=(act-targ)*div;
			if(step>maxStep) step=maxStep;
			act-=step;
			if(act<targ+min) act=targ;
			}
		else act=targ;
	return act;
	}




/**
 * ISA temperature in °C from feet: 15° at sea level falling 1.98° per 1000 ft, constant -56.5°
 * above 36089 ft; 10000 ft gives -4.8.
 */
static float getIsaOat(float h)
{
return (h>36089)?-56.5f:(15-h*0.0019812f);
}

/**
 * Linear limit from 55 at level 0 to -40 at FL451, then flat: FL350 gives 55 - 73.7, rounded to
 * -19; maxOatAlt is the same in feet.
 */
static int maxOatLvl(int flight_level)	{return (flight_level>451)?-40:Math.round(55-((float)flight_level/451)*95);}
static int maxOatAlt(int alt)             	{return (alt>45100)?-40:Math.round(55-(alt/45100f)*95);}


/**
 * Same troposphere power law and exponential decay above 36089.24 ft as getPressureHpa; both
 * constants keep that method's ratio of 0.2234, so the two give the same pressure ratio. A NaN is
 * printed and replaced by 1.
 */
static double getPressureDecaPsi(double pressureAlt)
{
if(pressureAlt<36089.24) return 146.95949*Math.pow(1.0-6.8755856e-6*pressureAlt,5.2558797);
double d=32.825003949941*Math.exp(-4.806346e-5*(pressureAlt-36089.24));
if(Double.isNaN(d))
	{
	System.out.println("NaM getPressureDecaPsi");
	return 1;
	}
return d;
}

/**
 * Speed of sound in knots from °C: 15° gives 38.97 × sqrt(288.15) ≈ 661.5 kt; temperatures below
 * -272 return 1 so sqrt never sees a negative.
 */
static double getSoundSpeedKts(double oat)
{
if(oat<-272) return 1;
return 38.967854*Math.sqrt(oat+273.15);
}

/**
 * Subsonic impact pressure from Mach ias / a0: an ias equal to the speed of sound gives 1013.25 ×
 * (1.2^3.5 - 1) ≈ 905 hPa.
 */
static double getDeltaPressureHpa(double ias,double mslOat)
{
double d=ias/getSoundSpeedKts(mslOat);
d*=d;
d=1013.25*(Math.pow(1.0+0.2*d,3.5)-1.0);
if(Double.isNaN(d))
	{
	System.out.println("NaM getDeltaPressureHpa");
	return 1;
	}
return d;
}

/**
 * Static pressure from pressure altitude in feet: 10000 ft gives about 697 hPa and 36089.24 ft
 * gives 226.32; altitudes above 100000 return 1.
 */
static double getPressureHpa(double pressureAlt)
{
if(pressureAlt>100000) return 1;
if(pressureAlt<36089.24) return 1013.25*Math.pow(1.0-6.8755856e-6*pressureAlt,5.2558797);
double d=226.320431925*Math.exp(-4.806346e-5*(pressureAlt-36089.24));
if(Double.isNaN(d))
	{
	System.out.println("NaM getPressureHpa "+pressureAlt);
	return 100;
	}
return d;
}

/**
 * Equivalent airspeed as 661.47 × Mach × sqrt(p / 1013.25).
 */
static float getEas(float pressAltFeet,float mach)
{
double p=getPressureHpa(pressAltFeet)/1013.25;
return 661.47f*mach*(float)Math.sqrt(p);
}

/**
 * Calibrated airspeed from Mach and pressure altitude; exp(k·log x) computes x^k. At sea level,
 * Mach 0.5 gives r = 1.05^3.5 - 1 = 0.186, then 1.186^(1/3.5) - 1 = 0.05 and 661.48 × sqrt(0.25) ≈
 * 331 kt. A Mach of 0.001 or less returns 0.
 */
static float getIas(float pressAltFeet,float mach)
{
if(mach>0.001f)
	{
	float q=(float)Math.exp(5.256*Math.log(1.0-6.876e-6*pressAltFeet));
	float r=(float)Math.exp(3.5*Math.log(1.0f+mach*mach/5.0f))-1.0f;
	r=(float)Math.exp(0.28571429*Math.log(1.0f+q*r))-1.0f;
	r=661.48f*(float)Math.sqrt(5.0f*r);
	if(Float.isNaN(r))
		{
		System.out.println("NaM getIas p:"+pressAltFeet+" m:"+mach);
		return 1.0f;
		}
	return r;
	}
return 0;
}

/**
 * Mach as tas over the speed of sound at oa °C; NaN inputs or temperatures below -273.1 are
 * printed and return 0.1.
 */
static float getMach(float tas,float oa)
{
if(Float.isNaN(tas))
	{
	System.out.println("NaN tas getMach() ");
	return 0.1f;
	}
if(Float.isNaN(oa))
	{
	System.out.println("NaN oa getMach() ");
	return 0.1f;
	}
if(oa<-273.1)
	{
	System.out.println("NaN oa < -273.1 getMach() ");
	return 0.1f;
	}
return tas/(float)(38.97*Math.sqrt(oa+273.2));
}

/**
 * Inverts getDeltaPressureHpa at the given static pressure: Mach = sqrt(5 · ((qc/p + 1)^(2/7) -
 * 1)), with 0.2857 being 2/7.
 */
static double getMach(double ias,double mslOat,double pressureAlt)
{
double d=getDeltaPressureHpa(ias,mslOat)/getPressureHpa(pressureAlt);
d=Math.pow(d+1.0,0.2857142857142857)-1.0;
d=Math.pow(5.0*d,0.5);
if(Double.isNaN(d))
	{
	System.out.println("NaM getMach");
	return 0.1;
	}
return d;
}

/**
 * mslOat sets the sea-level speed of sound used to turn ias into impact pressure, while altOat
 * sets the speed of sound that turns the resulting Mach into true airspeed.
 */
static double getTas(double ias,double mslOat,double altOat,double pressureAlt)
{
double d=getMach(ias,mslOat,pressureAlt)*getSoundSpeedKts(altOat);
if(Double.isNaN(d))
	{
	System.out.println("NaM getTas  ias:"+ias+" mslOat:"+mslOat+" altOat:"+altOat+" pressureAlt:"+pressureAlt);
	return 1;
	}
return d;
}

/**
 * Wind triangle with angles in radians: x is the crosswind component, y the component along the
 * heading; tas 400 with 50 kt from straight ahead gives 350. A negative result is floored at 0.
 */
static double getGndspd(double tas,double hdg,double windDir,double windSpd)
{
double diff=hdg-windDir;
double x=Math.sin(diff)*windSpd;
double y=Math.cos(diff)*windSpd;
double z=Math.sqrt(tas*tas-x*x)-y;
return (z<0)?0:z;
}

/**
 * Minutes to HHMM wrapped to one day: 1505 gives 65 minutes, returned as 105; -10 gives 1430,
 * returned as 2350.
 */
static int getHhMm4(int i)
{
i%=1440;
if(i<0) i+=1440;
return i/60*100+i%60;
}

/**
 * Tenths of minutes to HHMMm wrapped to one day: 7385 gives 12 h with 185 tenths left, returned as
 * 12185.
 */
static int getHhMm5(int i)
{
i%=14400;
if(i<0) i+=14400;
return i/600*1000+i%600;
}

/**
 * Index 2 uses the tenths format with rounding (738.46 min becomes 7385, then 12185); other
 * indices truncate to whole minutes.
 */
static int getHhMm(double d,int wptIdx)
{
return (wptIdx==2)?getHhMm5(Math.round((float)d*10.0f)):getHhMm4((int)d);
}

/**
 * Inverse of getHhMm5: 12185 gives 12 × 600 + 185 = 7385.
 */
static int getDecaMinutes(int hhMmm)
{
return hhMmm/1000*600+hhMmm%1000;
}

/**
 * Signed difference b - a in seconds wrapped to ±12 h: a 86000, b 100 gives 500.
 */
static int getDaySecondsDiff(int a,int b)
{
int diff=(b-a)%86400;
if(diff<-43200) diff+=86400; else
if(diff>43200) diff-=86400;
return diff;
}

/**
 * Same wrap for tenths of minutes, ±7200.
 */
static int getDecaDayMinutesDiff(int a,int b)
{
int diff=(b-a)%14400;
if(diff<-7200) diff+=14400; else
if(diff>7200) diff-=14400;
return diff;
}

/**
 * Same wrap for minutes, ±720.
 */
static double getDayMinutesDiff(double a,double b)
{
double diff=(b-a)%1440;
if(diff<-720) diff+=1440; else
if(diff>720) diff-=1440;
return diff;
}

/**
 * True when ref lies after 'than' within half a day: ref 10, than 1430 gives a diff of 1420,
 * wrapped to -20, so true.
 */
static boolean isRefLater(float ref,float than)
{
float diff=(than-ref)%1440;
if(diff<-720) diff+=1440; else
if(diff>720) diff-=1440;
return diff<0;
}

static boolean isRefLater(double ref,double than)
{
double diff=(than-ref)%1440;
if(diff<-720) diff+=1440; else
if(diff>720) diff-=1440;
return diff<0;
}

/**
 * Radius in nm from the speed squared times TURN_RADIUS_FAC, at least 1 nm.
 */
static double getLnavPhiNomRadiusNm(double knots,double crsChngDeg,boolean isHolding)
{
double out=knots*knots*TURN_RADIUS_FAC;
return (out<1)?1:out;
}

/**
 * Indices up to 2 use the current true airspeed from Aerodynamics with the same formula and 1 nm
 * minimum; others get a fixed 2 nm.
 */
static double getFlightRadius(int nextIdx)
	{
	double out;
	if(nextIdx<=2)
		{
		out=Aerodynamics.tasReal;
		out*=out*TURN_RADIUS_FAC; 	//nm
		if(out<1) out=1;
		} else
		out=2;	//nm
	return out;
	}


/**
 * Builds the turn at leg pIdx (nextIdx - 1, at least 0) that joins the next leg. It picks a
 * radius, places the turn center that radius abeam pIdx on the turn side, finds the tangent course
 * to the next fix, then stores center (flov), rollout point (flov2), arc angle, radius and the
 * next leg's bearings and distance. pbd is a scratch object and ends holding the rollout point.
 */
static void setFlyOver(PlaceBearingDistance pbd,Routes.RteBody rte,int nextIdx) {
		int pIdx=nextIdx-1;
		if(pIdx<0) pIdx=0;
		rte.leg[pIdx].flyByDst=0;
		double radius;

		// Fly-over into a 'c' leg: intersect the line leaving pIdx on crs1 with the next leg's
		// course line through its fix; the radius tangent to both is the distance to the
		// intersection times tan of half the angle between the lines. A negative crs10 (tenths of
		// degrees) means the stored brg is used instead.
		if(rte.leg[pIdx].flyOver&&(rte.leg[nextIdx].pathTerm=='c')&&(FmcDepArr.termAtIntercept(rte.leg[pIdx])==false))
			{
			PlaceBearingPlaceBearing pbpb=new PlaceBearingPlaceBearing();
			double crs1=rte.leg[pIdx].crs10*0.1*DEG2RAD;
			double crs2=rte.leg[nextIdx].crs10*0.1*DEG2RAD;
			if(rte.leg[pIdx].crs10<0) crs1=rte.leg[pIdx].brg;
			if(rte.leg[nextIdx].crs10<0) crs2=rte.leg[nextIdx].brg;
			pbpb.set(rte.leg[pIdx].lat,rte.leg[pIdx].lon,crs1,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon,crs2+Math.PI);
			double add;
			// No intersection, or one over 10000 nm away: place a point back from the next fix
			// along the reversed crs2 at the pIdx-to-fix distance and intersect the reversed crs1
			// with crs2 from there.
			if((pbpb.lat==9)||(orthodromicDistNm(pbpb.lat,pbpb.lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon)>10000))
				{
				pbd.precise(rte.leg[nextIdx].lat,rte.leg[nextIdx].lon,crs2+Math.PI,
						      orthodromicDistNm(rte.leg[pIdx].lat,rte.leg[pIdx].lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon)/RAD2NM);
				pbpb.set(rte.leg[pIdx].lat,rte.leg[pIdx].lon,crs1+Math.PI,pbd.lat,pbd.lon,crs2);
				add=getRadDiff(crs1+Math.PI,crs2)/2;
				} else
				add=getRadDiff(crs1,crs2+Math.PI)/2;

			// Further fallbacks try crs1 turned ±90°; with no intersection the default radius is
			// used, otherwise half the distance to it, at least 0.4 nm.
			if(pbpb.lat==9)
				{
				  				pbpb.set(rte.leg[pIdx].lat,rte.leg[pIdx].lon,crs1+HALFPI,pbd.lat,pbd.lon,crs2);
								if(pbpb.lat==9)
									pbpb.set(rte.leg[pIdx].lat,rte.leg[pIdx].lon,crs1-HALFPI,pbd.lat,pbd.lon,crs2);
				  		if(pbpb.lat==9)
				  			if(nextIdx==2)
								radius=rte.actRadius;
							else
								radius=getFlightRadius(pIdx);
						else
							{
			            radius=orthodromicDistNm(pbpb.lat,pbpb.lon,rte.leg[pIdx].lat,rte.leg[pIdx].lon)/2;
				  		if(radius<0.4) radius=0.4;
						}
				} else
				{
				radius=orthodromicDistNm(pbpb.lat,pbpb.lon,rte.leg[pIdx].lat,rte.leg[pIdx].lon)*Math.tan(Math.abs(add));
				if(radius<0.4) radius=0.4;
				}
			} else
			{
			// Without fly-over geometry: conditional waypoints get 1 nm; index 2 takes the route's
			// modRadius for rteBody0 and actRadius otherwise; other legs use getFlightRadius.
			if(FmcDepArr.isConditionalWpt(rte.leg[nextIdx]))
				radius=1;
			else
				if(nextIdx==2)
					{
					if(rte==Routes.rteBody0)
						radius=rte.modRadius;
					else
						radius=rte.actRadius;
					} else
					radius=getFlightRadius(pIdx);
			}

		// Legs shorter than 0.2 nm get no arc.
		if(rte.leg[pIdx].dst<0.2)  radius=0;

		if(nextIdx>0)
			{
			double sep=orthodromicDistNm(rte.leg[pIdx].lat,rte.leg[pIdx].lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon);

			// For an 'x' next leg the radius is that of the circle tangent to pIdx's bearing at
			// pIdx and passing through the next fix: its center is where the perpendicular through
			// the chord midpoint meets the perpendicular to the bearing at pIdx. Under 2° of
			// bearing change the leg is relabelled 'd'; without an intersection 0.49 times the
			// separation is used.
			if((rte.leg[nextIdx].pathTerm=='x')&&((Option.ngFmc)||(Core.situLoadedTime<2)))
				{
				PlaceBearingPlaceBearing pbpb2=new PlaceBearingPlaceBearing();
				PlaceBearingDistance pbd2=new PlaceBearingDistance();
				double straightIntcpCrs=courseTo(rte.leg[pIdx].lat,rte.leg[pIdx].lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon);

				pbd2.precise(rte.leg[pIdx].lat,rte.leg[pIdx].lon,straightIntcpCrs,(sep*0.5)/RAD2NM);

				double dif2=Calc.getRadDiff(rte.leg[pIdx].brg,rte.leg[nextIdx].brg);

				if(dif2<0)
					pbpb2.set(pbd2.lat,pbd2.lon,straightIntcpCrs+((dif2>-Math.PI)?(-HALFPI):HALFPI),
					rte.leg[pIdx].lat,rte.leg[pIdx].lon,rte.leg[pIdx].brg-HALFPI);
				else
					pbpb2.set(pbd2.lat,pbd2.lon,straightIntcpCrs+((dif2<Math.PI)?HALFPI:(-HALFPI)),
					rte.leg[pIdx].lat,rte.leg[pIdx].lon,rte.leg[pIdx].brg+HALFPI);
				if(Math.abs(dif2)<2*DEG2RAD)
					rte.leg[nextIdx].pathTerm='d';
				else
				if(pbpb2.lat==9)
					radius=(sep*0.49);
				else
					radius=orthodromicDistNm(pbpb2.lat,pbpb2.lon,rte.leg[pIdx].lat,rte.leg[pIdx].lon);

				// Legs over 99 nm reuse the radius saved in univ in hundredths, written further
				// below.
				if(rte.leg[nextIdx].dst>99)
					 radius=rte.leg[nextIdx].univ*0.01;

				} else
				{
				// Other legs keep the radius at or below half the separation.
				sep/=2;
				if(radius>sep) radius=sep;
				}
			}

		final double dir;

		// 'q' legs turn toward the sign of the bearing change; others follow turnDir, with 'L' as
		// -1.
		if(rte.leg[pIdx].pathTerm=='q')
			dir=(getRadDiff(rte.leg[pIdx].brg, rte.leg[nextIdx].brg)<0)?-1:1;
		else
			dir=(rte.leg[pIdx].turnDir=='L')?-1:1;

		pbd.precise(rte.leg[pIdx].lat,rte.leg[pIdx].lon,rte.leg[pIdx].brg+ dir*HALFPI,radius/RAD2NM);
		double segNm=orthodromicDistNm(pbd.lat,pbd.lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon);
		if(segNm<0.2) segNm=0.2;
		// The radius must stay below the center-to-fix distance so asin(radius/segNm) below is
		// defined; it is cut to segNm - 0.1 and the center recomputed.
		if(radius>segNm-0.1)
			{
			radius=segNm-0.1;
			pbd.precise(rte.leg[pIdx].lat,rte.leg[pIdx].lon,rte.leg[pIdx].brg+ dir*HALFPI,radius/RAD2NM);
			segNm=orthodromicDistNm(pbd.lat,pbd.lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon);
			if((segNm<0.01)) segNm=0.01;
			if(radius>segNm) radius=segNm;
			}

		if((rte.leg[nextIdx].pathTerm=='x')&&(radius<99))
			rte.leg[nextIdx].univ=(int)(radius*100);

		rte.leg[pIdx].flovLat=(float)pbd.lat;
		rte.leg[pIdx].flovLon=(float)pbd.lon;
		// The outbound course leaves the circle tangentially: course from center to fix plus dir ·
		// asin(r/d).
		double crs=courseTo(pbd.lat, pbd.lon, rte.leg[nextIdx].lat, rte.leg[nextIdx].lon);
		crs=(crs+dir*Math.asin(radius/segNm)+62.83185307179586)%TWOPI;
		double crsErr=getRadDiff(rte.leg[pIdx].brg,crs);


		// A turn under 2° is treated as straight: fly-over and arc data are cleared and the
		// rollout point becomes the waypoint itself.
		if(Math.abs(crsErr)< 2*DEG2RAD)
			{
			rte.leg[pIdx].flyOver=false;
			rte.leg[pIdx].flovDeg=0;
			rte.leg[pIdx].turnDir='E';				//disassociate arc from leg
			rte.leg[pIdx].wptCol41='_';
			radius=0;
			pbd.lat=rte.leg[pIdx].lat;
			pbd.lon=rte.leg[pIdx].lon;
			}
		else
			{
			// The arc angle is made positive for right turns and negative for left, so a right
			// turn of -30° becomes 330° and |crsErr| is the angle swept; the rollout point lies
			// radius from the center, perpendicular to the outbound course.
			rte.leg[pIdx].brgDiff=crsErr;

			if(dir>0)
				{
				crs-=HALFPI;
				if(crsErr<0) crsErr+=TWOPI;
				}
			else
				{
				crs+=HALFPI;
				if(crsErr>0) crsErr-=TWOPI;
				}

			rte.leg[pIdx].flovDeg=(float)crsErr/DEG2RADF;
			pbd.precise(rte.leg[pIdx].flovLat,rte.leg[pIdx].flovLon,crs,radius/RAD2NM);
			}


		// The next leg's distance adds the arc length radius × |crsErr| to the straight part, e.g.
		// 2 nm radius over 90° adds 3.14 nm.
		final double opp=orthodromicDistNm(pbd.lat,pbd.lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon);
		rte.leg[nextIdx].brg=courseTo(pbd.lat,pbd.lon,rte.leg[nextIdx].lat,rte.leg[nextIdx].lon);
		rte.leg[nextIdx].recipBrg=courseTo(rte.leg[nextIdx].lat,rte.leg[nextIdx].lon,pbd.lat,pbd.lon);
		rte.leg[pIdx].flovLat2=(float)pbd.lat;
		rte.leg[pIdx].flovLon2=(float)pbd.lon;
		rte.leg[nextIdx].dstNd=opp;
		rte.leg[nextIdx].dst=opp+radius*Math.abs(crsErr);
		rte.leg[nextIdx].brgDeg=(float)(rte.leg[nextIdx].brg/DEG2RADF);
		rte.leg[nextIdx].recipBrgDeg=(float)(rte.leg[nextIdx].recipBrg/DEG2RADF);

		rte.leg[pIdx].flovRadius=(float)radius;

		rte.leg[pIdx].brgDiffDeg=(float)(rte.leg[pIdx].brgDiff/DEG2RADF);
		 // Turns between 0 and 60° against the stored turnDir are relabelled to match the sign of
		 // brgDiffDeg.
		 if((rte.leg[pIdx].brgDiffDeg<0)&&(rte.leg[pIdx].brgDiffDeg>-60)&&(rte.leg[pIdx].turnDir=='R')) rte.leg[pIdx].turnDir='L'; else
		if((rte.leg[pIdx].brgDiffDeg>0)&&(rte.leg[pIdx].brgDiffDeg<60)&&(rte.leg[pIdx].turnDir=='L')) rte.leg[pIdx].turnDir='R';
	}


/**
 * Searches along course trs from the origin for the point crsDst nm from the navaid in 0.25 nm
 * steps, with the direct distance and the search capped at 99 nm. From outside that circle it
 * starts 0.1 nm short of the gap and steps until the navaid distance is no more than crsDst; from
 * inside it starts at crsDst minus the direct distance and steps until it is at least crsDst.
 */
static void setDmeCrossingFromFix(RouteWpt wpt,float oLA,float oLO,float  navLA,float  navLO,double  trs,double  crsDst)
 {
 PlaceBearingDistance pbd=new PlaceBearingDistance();
 double dstD=0;
 double crs_dst=orthodromicDistNm(oLA,oLO,navLA,navLO);
 if(crs_dst>99) crs_dst=99;

 if(crs_dst>crsDst)
 	{
 	dstD=crsDst+1;
 	double straight=crs_dst-crsDst-0.1;
  	while((dstD>crsDst)&&(straight<99))
   	{
  	 pbd.precise(oLA,oLO,trs,straight/RAD2NM);
     dstD=Calc.orthodromicDistNm(navLA,navLO,pbd.lat,pbd.lon);
     straight+=0.25;
     }
 	} else
   {
   double dif=crsDst-crs_dst;
   while((dstD<crsDst)&&(dif<99))
   	{
    pbd.precise(oLA,oLO,trs,dif/RAD2NM);
     dstD=Calc.orthodromicDistNm(navLA,navLO,pbd.lat,pbd.lon);
     dif+=0.25;
     }
   }
 wpt.lat=(float)pbd.lat;
 wpt.lon=(float)pbd.lon;
 }



/**
 * Adjusts by the last digit: 0 multiplies by ten (20 → 200), 1 subtracts one (11 → 10), 2..9
 * divide by ten (15 → 1).
 */
static int arincDecodedRnp(int rnp)
{
int illHun=rnp%10;
if(illHun==0) rnp*=10; else
if(illHun==1) rnp-=1; else
if(illHun>1) rnp/=10;
return rnp;
}

/**
 * Measures the angle between the next bearing and wpt1's reciprocal bearing turned by π; below
 * 135° it stores clawAngle 165 and clawEndDist 0, otherwise it builds the claw from wpt1.flyByDst.
 */
static void drop(RouteWpt wpt1,RouteWpt wpt2)
{
double dif;
double flyBy90=wpt1.flyByDst;
dif=getRadDiff(wpt2.brg,(wpt1.recipBrg+Math.PI));
final double a=(Math.abs(dif));

if(a<1.5*HALFPI)
	{
	wpt1.clawAngle=165;
	wpt1.clawEndDist=0;
	}
else
	{
	//course reversal of more than 135 deg: build the claw-shaped turn path
	PlaceBearingDistance pbd=new PlaceBearingDistance();

	// cosa is positive for angles over 90°; the partial lengths sum to groundpath, which sets the
	// end point clawLat2 along wpt2.brg, with clawLat1 flyBy90 abeam of it toward the turn side.
	final double cosa=-Math.cos(a);
	final double sina=Math.sin(a);

	final double dsLE=flyBy90/cosa;
	final double dsLF=flyBy90*sina;
	final double dsLG=flyBy90-dsLF;
	final double dsLJ=dsLG*sina;
	final double dsLK=dsLG*cosa;
	final double dsLH=flyBy90*SIN45;
	final double dsLM=flyBy90-dsLH;
	final double dsLN=dsLK+dsLH-dsLM;
	final double groundpath=dsLE+dsLJ+dsLH+dsLN+dsLH;

	// Angle in degrees plus 45: a 150° reversal gives 195.
	wpt1.clawAngle=(float)a/DEG2RADF+45;
	pbd.precise(wpt1.lat,wpt1.lon,wpt2.brg,groundpath/RAD2NM);
	wpt1.clawLat2= (float)pbd.lat;
	wpt1.clawLon2= (float)pbd.lon;
	pbd.precise(pbd.lat,pbd.lon,wpt2.brg+((dif<0)?(-HALFPI):(HALFPI)),flyBy90/RAD2NM);
	wpt1.clawLat1= (float)pbd.lat;
	wpt1.clawLon1= (float)pbd.lon;


	wpt1.clawEndDist= (float)Calc.orthodromicDistNm(wpt1.lat,wpt1.lon,wpt1.clawLat2,wpt1.clawLon2);
	}
}



/**
 * Example: diffIas -20 with targIasGlide 0 gives 20 × 20 × 0.0003 = 0.12 nm.
 */
static double getDecelNm(double diffIas,double targIasGlide)
	{
	return (targIasGlide-diffIas)*(-diffIas)*0.0003;
	}



/**
 * With Option.ngFmc, for a constrained leg between index 2 and the end, names the first leg whose
 * constraint cannot be met together with this one, or returns "". In climb (phase 0, before the
 * first cruise index) it looks back for an earlier lower limit above this leg's upper limit, then
 * forward for a later upper limit below this leg's lower limit; in descent the directions swap.
 * limIdx and cliIdx hold altitudes, with 99999 and -3000 or 0 standing for no limit; example: this
 * leg '-' 10000 after an earlier '+' 12000 in climb names the earlier leg.
 */
static String getConstraintConflict(Routes.RteBody rte,int idx)
{
	int refTyp=rte.leg[idx].altLimType;
	int end=rte.destIdx;
	if(end==0) end=rte.legsAmo-1;
if(Option.ngFmc&&(idx>=2)&&(idx<=end)&&(refTyp!='0')&&(refTyp!='s'))
{
int crzIdx=FmcVnav.firstCrzWptIdx;
int badIdx=0;

int limIdx=rte.leg[idx].alt1;
if((FmcVnav.phase==0)&&(idx<crzIdx))
	{
	if(refTyp=='B') limIdx=(rte.leg[idx].alt1>rte.leg[idx].alt2)?rte.leg[idx].alt1:rte.leg[idx].alt2; else
	if(refTyp=='+') limIdx=99999;
	for(int i=idx-1;i>=2;i--)
		{
		int cliTyp=rte.leg[i].altLimType;
		int cliIdx=rte.leg[i].alt1;
		if(cliTyp=='B') cliIdx=(rte.leg[i].alt1>rte.leg[i].alt2)?rte.leg[i].alt2:rte.leg[i].alt1; else
		if(cliTyp=='-') cliIdx=-3000; else
		if(cliTyp=='0') cliIdx=-3000;
		if(cliIdx>limIdx)
			{
			badIdx=i;
			break;
			}
		}

	if(badIdx==0)
		{
		limIdx=rte.leg[idx].alt1;
		if(refTyp=='B') limIdx=(rte.leg[idx].alt1>rte.leg[idx].alt2)?rte.leg[idx].alt2:rte.leg[idx].alt1; else
		if(refTyp=='-') limIdx=-3000;
		for(int i=idx+1;i<crzIdx;i++)
			{
			int cliTyp=rte.leg[i].altLimType;
			int cliIdx=rte.leg[i].alt1;
			if(cliTyp=='B') cliIdx=(rte.leg[i].alt1>rte.leg[i].alt2)?rte.leg[i].alt1:rte.leg[i].alt2; else
			if(cliTyp=='+') cliIdx=99999; else
			if(cliTyp=='0') cliIdx=99999;
			if(cliIdx<limIdx)
				{
				badIdx=i;
				break;
				}
			}
		}
	} else
	{
	int decIdx=FmcVnav.firstDesWptIdx;

	 	if(refTyp=='B') limIdx=(rte.leg[idx].alt1>rte.leg[idx].alt2)?rte.leg[idx].alt2:rte.leg[idx].alt1; else
	 	if(refTyp=='-') limIdx=-3000;
		for(int i=idx-1;i>=decIdx;i--)
			{
			int cliTyp=rte.leg[i].altLimType;
			int cliIdx=rte.leg[i].alt1;
	   		if(cliTyp=='B') cliIdx=(rte.leg[i].alt1>rte.leg[i].alt2)?rte.leg[i].alt1:rte.leg[i].alt2; else
	   		if(cliTyp=='+') cliIdx=99999; else
	   		if(cliTyp=='0') cliIdx=99999;

	   		if(cliIdx<limIdx)
				{
				badIdx=i;
				break;
				}

			}
		if(badIdx==0)
		{
		limIdx=rte.leg[idx].alt1;
		if(refTyp=='B') limIdx=(rte.leg[idx].alt1>rte.leg[idx].alt2)?rte.leg[idx].alt1:rte.leg[idx].alt2; else
		if(refTyp=='+') limIdx=99999;
		for(int i=idx+1;i<=end;i++)
			{
			int cliTyp=rte.leg[i].altLimType;
			int cliIdx=rte.leg[i].alt1;
			if(cliTyp=='B') cliIdx=(rte.leg[i].alt1>rte.leg[i].alt2)?rte.leg[i].alt2:rte.leg[i].alt1; else
			if(cliTyp=='-') cliIdx=0; else
			if(cliTyp=='0') cliIdx=0;

			if(cliIdx>limIdx)
				{
				badIdx=i;
				break;
				}
			}
		}
	}

// badIdx stays 0 when nothing conflicts, and indices below 2 are never scanned.
if(badIdx<2) return "";
return rte.leg[badIdx].identStrFix.toString();
}
return "";
}



/**
 * Piecewise-linear ceiling from oat, continuous at the joints (35600 at 770, 38400 at 850 and
 * 870), then shifted by weight: each 110000 kg below 290000 adds 10100 ft, above subtracts 7300.
 * Example: 290000 kg at 860 gives 38400 plus FmcPerf.crzCgAltAdd, capped at 45100.
 */
static int getMaxAltAllEng(float kg,float oat)
{
float a=45100;
if(oat<650) a=28700; else
if(oat<770) a=35600-6900*(770-oat)/120; else
if(oat<850) a=38400-2800*(850-oat)/80; else
if(oat<870) a=38400; else
if(oat<920) a=38400-2800*(oat-870)/50; else
a=35600;

if(kg<290000)
	a+=10100*(290000-kg)/110000;
 else
	a-=7300*(kg-290000)/110000;
a+=FmcPerf.crzCgAltAdd;

return (a>45100)?45100:(int)a;
}






/**
 * Each table is linear in weight with different slopes below and above its reference weight:
 * getShakerFlap00(250000) gives 200 - 50000 × 0.0003542 ≈ 182.3.
 */
private static float getShakerFlap00(float kg) 	{if(kg<300000) return (200-(300000-kg)*0.0003542f);
                                                           else return (200+(kg-300000)*0.0003438f);}

private static float getShakerFlap01(float kg) {if(kg<280000) return (172.5f-(280000-kg)*0.000345f);
                                                    else return (172.5f+(kg-280000)*0.0003f);}

private static float getShakerFlap05(float kg) {if(kg<280000) return (155-(280000-kg)*0.00032f);
                                                    else return (155+(kg-280000)*0.00028f);}
                                                    
private static float getShakerFlap10(float kg) {if(kg<280000) return (147-(280000-kg)*0.0003f);
                                                    else return (147+(kg-280000)*0.00025f);}                                                    
private static float getShakerFlap20(float kg) {if(kg<280000) return (141-(280000-kg)*0.00029f);
                                                                        				else return (141+(kg-280000)*0.00025f);}

private static float getShakerFlap25(float kg) {if(kg<280000) return (134-(280000-kg)*0.00027f);
                                                                        else return (134+(kg-280000)*0.00025f);}

private static float getShakerFlap30(float kg) {if(kg<280000) return (129-(280000-kg)*0.00026f);
                                                                        else return (129+(kg-280000)*0.00024f);}


/**
 * flapIdx selects one table or blends linearly between two neighbours across each transition band:
 * flapIdx 6 takes 2/3.65 of the way from Flap00 to Flap01, and 10 uses Flap01 alone. The result is
 * then corrected for centre of gravity and altitude.
 */
static float getShakerSpeed(float flapIdx,float kg,float  pressureAlt,float  centerOfGravity_per)
{
float a;
float b=2;

if(flapIdx<4)
	{
	a=getShakerFlap00(kg);
	b=4-0.5f*flapIdx;
	} else
if(flapIdx<=7.65f)
	{
	float a_90=getShakerFlap00(kg);
	float a_01=getShakerFlap01(kg);
	a=a_90-(a_90-a_01)*(flapIdx-4)/3.65f;
   } else
if(flapIdx<=12)
	{
	a=getShakerFlap01(kg);
	}
else
if(flapIdx<=15.3f)
	{
	float a_90=getShakerFlap01(kg);
	float a_01=getShakerFlap05(kg);
	a=a_90-(a_90-a_01)*(flapIdx-12)/(15.3f-12);
   } else
if(flapIdx<=18)
	{
	a=getShakerFlap05(kg);
	}
else
if(flapIdx<=22.95f)
	{
	float a_90=getShakerFlap05(kg);
	float a_01=getShakerFlap10(kg);
	a=a_90-(a_90-a_01)*(flapIdx-18)/(22.95f-18);
	} else
if(flapIdx<=30.6f)
	{
	float a_90=getShakerFlap10(kg);
	float a_01=getShakerFlap20(kg);
	a=a_90-(a_90-a_01)*(flapIdx-22.95f)/(30.6f-22.95f);
	} else
if(flapIdx<=38.25f)
	{
	float a_90=getShakerFlap20(kg);
	float a_01=getShakerFlap25(kg);
	a=a_90-(a_90-a_01)*(flapIdx-30.6f)/(38.25f-30.6f);
 	} else
	{
	float a_90=getShakerFlap25(kg);
	float a_01=getShakerFlap30(kg);
	a=a_90-(a_90-a_01)*(flapIdx-38.25f)/(45.9f-38.25f);
  	}


// Each percent of centerOfGravity_per lowers the speed by 0.15.
a-=(centerOfGravity_per*0.15f);

// Below 10000 ft the weight-scaled term b grows in proportion to altitude, reaching its full value
// at 10000; above that 0.001 per foot is added, which reaches 30 at 40000, the flat amount used
// beyond.
if(pressureAlt<10000)
	a+=b*(1+(kg-180000)*0.000005f)*pressureAlt*0.0001f;
else
	a+=b*(1+(kg-180000)*0.000005f);

if(pressureAlt>40000)
   return a+=30;
else
if(pressureAlt>10000)
   return a+=(pressureAlt-10000)*0.001f;
else
   return a;
}


}
