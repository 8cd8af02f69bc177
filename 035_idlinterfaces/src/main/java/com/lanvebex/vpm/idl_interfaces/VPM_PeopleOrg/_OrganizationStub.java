/*
 * Client stub that carries out each Organization query as a dynamic invocation request on its
 * delegate and returns the decoded result.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

public class _OrganizationStub extends ObjectImpl implements Organization{

  /**
   * The holder must be placed in the request's return Any before invoke, so the reply is
   * unmarshalled into holder.value; reading value before invoke would see nothing from the reply.
   */
  public OrganizationDetails GetDetails() {
    Request _r = _request("GetDetails");
    org.omg.CORBA.Any _result = _r.return_value();

    OrganizationDetailsHolder organizationDetailsHolder = new OrganizationDetailsHolder();
    _result.insert_Streamable(organizationDetailsHolder);

    _r.invoke();
    return organizationDetailsHolder.value;
  }

  public OrganizationSummary GetSummary() {
    Request _r = _request("GetSummary");
    org.omg.CORBA.Any _result = _r.return_value();

    OrganizationSummaryHolder organizationSummaryHolder = new OrganizationSummaryHolder();
    _result.insert_Streamable(organizationSummaryHolder);

    _r.invoke();
    return organizationSummaryHolder.value;
  }

  /**
   * GetPeople and GetRoles follow the same pattern, with a StringSeqHolder receiving the string
   * array.
   */
  public String[] GetPeople() {
    Request _r = _request("GetPeople");
    org.omg.CORBA.Any _result = _r.return_value();

    StringSeqHolder stringSeqHolder = new StringSeqHolder();
    _result.insert_Streamable(stringSeqHolder);

    _r.invoke();
    return stringSeqHolder.value;
  }

  public String[] GetRoles() {
    Request _r = _request("GetRoles");
    org.omg.CORBA.Any _result = _r.return_value();

    StringSeqHolder stringSeqHolder = new StringSeqHolder();
    _result.insert_Streamable(stringSeqHolder);

    _r.invoke();
    return stringSeqHolder.value;
  }

  /**
   * Repository ids this stub reports through _ids; the helper's bind methods also pass this array
   * to BaseObject.__bind.
   */
  public static final java.lang.String _interfaces[] = new java.lang.String[] { "IDL:VPM_PeopleOrg/Organization:1.0" };

  public java.lang.String[] _ids()
  {
    return _interfaces;
  }

  public java.lang.Object _deref(){
    return null;
  }

}
